/*
 * Builds a row of equal-width text tabs for a ViewPager and keeps them in step with it. Each tab
 * is mWidth divided by mTabVisibleCount wide, and mWidth defaults to the screen width in pixels.
 * setTabItemTitles creates the tabs and wires clicks that switch pages. setViewPager registers a
 * page listener that scrolls the row, recolors the selected tab and forwards each event to an
 * optional OnPageChangeListener. Scrolling casts the parent to HorizontalScrollView, so the row
 * must sit directly inside one, and the visible count must be set before tabs are created because
 * each width is fixed when the tab is built.
 */
package com.common.library.ui.view.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.R;
import com.common.library.tools.StringTools;

import java.util.List;

/**
 * tab的指示符
 */

public class ViewPagerIndicator extends LinearLayout {
    private static final String TAG = "ViewPagerIndicator";
    private int mWidth;// 宽度
    /**
     * Must be nonzero, because every tab width is mWidth divided by it.
     */
    private int mTabVisibleCount;// 默认TabVisible的大小

    /**
     * Applied in sp units by getTextView.
     */
    private int TAB_TEXT_SIZE;

    /**
     * Unselected and selected tab text colors, loaded from resources in init.
     */
    private int COLOR_TEXT_DARK;
    private int COLOR_TEXT_LIGHT;
    private ViewPager mViewPager;
    /**
     * Single optional listener; a later call to addOnPageChangeListener replaces it rather than
     * adding another.
     */
    private ViewPagerIndicator.OnPageChangeListener mPageChangeListener;

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 设置总宽度（各Tab平分）
     */
    public void setWidth(int dp) {
        // The value is divided directly by the visible count to get each tab width, and only tabs
        // created afterwards use it.
        mWidth = dp;
    }

    private void init() {

        //初始化参数

        mWidth = getScreenWidth();

        // 默认一个屏幕显示4个
        mTabVisibleCount = 4;

        // 默认字体颜色
        COLOR_TEXT_DARK = getResources().getColor(R.color.half);
        // 高亮字体颜色
        COLOR_TEXT_LIGHT = getResources().getColor(R.color.orange);

        //字体大小
        TAB_TEXT_SIZE = 15;
    }

    // 在初始化的时候加载布局时调用
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 得到子view的个数
        int cCount = getChildCount();
        // Handles tabs declared in XML, fixing their widths from the values current at inflation,
        // so setters called later do not resize these children; a 1080 pixel screen with the
        // default count of 4 gives each tab 270.
        if (cCount == 0) {
            return;
        }

        // 为每一个子view设置平分之后的宽度
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            // The cast holds because children of this LinearLayout carry LinearLayout params.
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // 设置weight为0,这样宽度才会一直平分为mWidth/mTabVisibleCount
            lp.weight = 0;
            lp.width = mWidth / mTabVisibleCount;
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置点击Tab的事件
     */
    private void setClickTabEvent(int count) {
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each listener keeps its own index; a tap on child i
            // selects page i, and does nothing before a ViewPager is attached.
            final int pos = i;
            View view = getChildAt(i);
            // Only TextView children get a click listener.
            if (view instanceof TextView) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(pos);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 设置可见的Tab数量
     */
    public void setTabVisibleCount(int tabVisibleCount) {
        mTabVisibleCount = tabVisibleCount;
    }

    public void setTabItemTitles(List<String> titles) {
        // A null or empty list leaves the current tabs untouched.
        if (titles != null && titles.size() != 0) {
            // 先清空之前的内容
            this.removeAllViews();
            // 再添加
            for (String title : titles) {
                // Titles rejected by StringTools.isNull are skipped, so child indexes count only
                // the added titles and may not line up with positions in the list.
                if (!StringTools.isNull(title)) {
                    addView(getTextView(title));
                }
            }
            if (getChildCount() != 0) {
                setClickTabEvent(getChildCount());
            }
        }
    }

    /**
     * 获取TextView
     */
    private View getTextView(String title) {
        // 初始话布局参数均分父容器
        LayoutParams lp = new LayoutParams(mWidth / mTabVisibleCount,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The width chosen above is fixed for this tab; changing the visible count later does not
        // resize it.
        TextView tv = new TextView(getContext());
        tv.setTextColor(COLOR_TEXT_DARK);// 颜色
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * 将所有Tab设置为默认颜色
     */
    private void ResetTextColor() {
        int Ccount = getChildCount();
        for (int i = 0; i < Ccount; i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(COLOR_TEXT_DARK);
            }
        }
    }

    /**
     * 将当前位置的Tab设置为高亮颜色
     */
    private void setTextLightColor(int pos) {
        if (getChildCount() != 0) {
            // getChildAt returns null for a position outside the tab range, so the instanceof
            // check then skips recoloring.
            View view = getChildAt(pos);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(COLOR_TEXT_LIGHT);
            }
        }
    }

    /**
     * 设置ViewPager滑动(选择)事件
     */
    public interface OnPageChangeListener {
        /**
         * Each method is called after the indicator has done its own handling of the same pager
         * event.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        mPageChangeListener = pageChangeListener;
    }

    /**
     * 设置关联的ViewPager
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        if (viewPager != null) {
            // Every call registers one more listener on the pager, while the forwarding target
            // stays the single mPageChangeListener.
            mViewPager = viewPager;
            // 设置ViewPager的滑动事件
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 1、滚动Tab
                    setScroll(position, positionOffset);
                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // 2、设置所有Tab颜色为默认颜色
                    ResetTextColor();
                    // 3、设置当前Tab颜色为高亮色
                    setTextLightColor(position);
                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageScrollStateChanged(state);
                    }
                }
            });
            // 3、设置当前ViewPager
            mViewPager.setCurrentItem(pos, true);
            // 4、显示当前Tab
            ResetTextColor();
            // Highlights pos directly as well, so the tab is lit even when pos is already the
            // current page and no selection event follows.
            setTextLightColor(pos);
        }
    }

    /**
     * 滚动Tab，同时tab跟随viewpager滚动
     */
    private void setScroll(int position, float positionOffset) {
        // Scrolling begins once the page index reaches mTabVisibleCount - 2 and stops updating for
        // the last two pages; with 4 visible tabs 270 pixels wide, 10 tabs, position 3 and offset
        // 0.5, the row scrolls to 135 + (3 - 2) * 270 = 405.
        int tabwidth = mWidth / mTabVisibleCount;

        // positionOffset > 0 limits the multi-tab branch to moments between pages; with one
        // visible tab the row instead follows the pager exactly, so position 2 and offset 0.25
        // with 1080 pixel tabs scrolls to 2430.
        if (mTabVisibleCount != 1 && getChildCount() > mTabVisibleCount && position >= (mTabVisibleCount - 2) && positionOffset > 0) {
            if (position < getChildCount() - 2) {
                ((HorizontalScrollView) this.getParent()).scrollTo((int) (tabwidth * positionOffset)
                        + (position - (mTabVisibleCount - 2)) * tabwidth, 0);
            }
        } else if (mTabVisibleCount == 1) {
            ((HorizontalScrollView) this.getParent()).scrollTo((int) (tabwidth * positionOffset) + position
                    * tabwidth, 0);
        }
        invalidate();
    }

    /**
     * 设置tab的指示符
     *
     * @param titles     内容
     * @param viewPager  关联的ViewPager
     * @param pos        打开默认显示的位置
     */
    public void setTabIndicator(List<String> titles, ViewPager viewPager, int pos) {
        // 1、设置title
        setTabItemTitles(titles);
        // 2、设置viewpager
        setViewPager(viewPager, pos);
    }

    /**
     * 设置tab的指示符
     *
     * @param titles     内容
     * @param viewPager  关联的ViewPager
     * @param pos        打开默认显示的位置
     * @param visibleCount 一个界面中显示条目的数量
     */
    public void setTabIndicator(List<String> titles, ViewPager viewPager, int pos, int visibleCount) {
        // 1、设置visibleCount的大小（记住要在inflate之前调用。即在setTabItemTitles之前）
        setTabVisibleCount(visibleCount);
        // 2、设置title
        setTabItemTitles(titles);
        // 3、设置viewpager
        setViewPager(viewPager, pos);
    }
}
