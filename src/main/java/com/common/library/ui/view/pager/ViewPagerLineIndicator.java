/*
 * Builds a row of equal-width TextView tabs from a title list and draws a short line under the
 * selected tab that slides as a ViewPager scrolls. Call setTabProperty before setTabItemTitles,
 * because tab text styling is read when each TextView is built and the line color is read when the
 * paint is made. setViewPager then installs a pager listener that moves the line through setScroll
 * and highlights the selected title through setTextLightColor. It also forwards every pager event
 * to one optional OnPageChangeListener. All horizontal geometry comes from
 * getLineIndicatorWidthWidth divided by the visible tab count, so tab widths, the line start and
 * the scroll offset share one unit.
 */
package com.common.library.ui.view.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:  ViewPager 下标签效果
 */
public class ViewPagerLineIndicator extends LinearLayout {
    private int PAINT_COLOR = Color.parseColor("#80afacac"); // Paint 的颜色
    private Paint mpaint;//画笔
    /**
     * Width per title; it is used only to cap POINTER_WIDTH.
     */
    private int mWidth;
    /**
     * Left end of the line inside the first tab, before the scroll translation is applied.
     */
    private int mStartX;
    private int mStartY;
    /**
     * Horizontal translation of the line in pixels, set by setScroll from the pager's position.
     */
    private int mOffsetX;
    /**
     * Only one external listener is kept; addOnPageChangeListener replaces it.
     */
    private OnPageChangeListener mPageChangeListener;

    private List<String> mTitles = new ArrayList<>();
    private int mTabVisibleCount = 4;//默认显示个数
    private int COLOR_TEXT_DARK = Color.parseColor("#80000000");// 字体原始颜色，
    private int COLOR_TEXT_LIGHT = Color.parseColor("#000000");// 字体改变颜色
    private int TAB_TEXT_SIZE = 18;// 字体大小
    private ViewPager mViewPager;
    private boolean isTabClick = true;// 是否可以点击标签切换
    /**
     * Line length in pixels; onSizeChanged and initDraw may shrink this field to the per-title
     * width, and the smaller value then persists.
     */
    private int POINTER_WIDTH = 50;
    private boolean isBold;
    /**
     * A value of 0 means the display width is used as the row width.
     */
    private int mLineIndicatorWidth;//如果要在某一个具体的地方，而不是全部的宽度，那就需要用自定义了

    public void setIsTabClick(boolean isTabClick) {
        this.isTabClick = isTabClick;
    }

    public ViewPagerLineIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerLineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineIndicatorWidth(int lineIndicatorWidth) {
        mLineIndicatorWidth = lineIndicatorWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //判断预览状态
        if (isInEditMode() || mTitles.size() <= 0) {
            return;
        }
        mWidth = getLineIndicatorWidthWidth() / mTitles.size();
        if (POINTER_WIDTH > mWidth) POINTER_WIDTH = mWidth;
        // Centres the line in the first visible tab, e.g. width 1080, 3 visible, line 50: 1080/3/2
        // - 25 = 155. mTabVisibleCount is 4 unless setTabVisibleCount changed it.
        mStartX = getLineIndicatorWidthWidth() / mTabVisibleCount / 2 - POINTER_WIDTH / 2;
        // Bottom pixel row of the view; the 10-pixel stroke is centred on it, so only about its
        // upper half falls inside the view.
        mStartY = h - 1;
    }

    /**
     * Same geometry as onSizeChanged, but run when titles are set; getMeasuredHeight may still be
     * 0 then, and onSizeChanged corrects mStartY once the view is laid out.
     */
    private void initDraw() {
        //判断预览状态
        if (isInEditMode() || mTitles.size() <= 0) {
            return;
        }
        mWidth = getLineIndicatorWidthWidth() / mTitles.size();
        if (POINTER_WIDTH > mWidth) POINTER_WIDTH = mWidth;
        mStartX = getLineIndicatorWidthWidth() / mTabVisibleCount / 2 - POINTER_WIDTH / 2;
        mStartY = getMeasuredHeight() - 1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // mpaint exists only after setTabItemTitles has added at least one tab, so no line is
        // drawn before that.
        if (mpaint != null) {
            canvas.save();
            canvas.translate(mOffsetX, 0);
            canvas.drawLine(mStartX, mStartY, mStartX + POINTER_WIDTH, mStartY, mpaint);
            canvas.restore();
        }
        // Children are drawn after the line, so tab text sits on top of it.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int cCount = getChildCount();

        if (cCount == 0) return;

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (LayoutParams) view
                    .getLayoutParams();
            // Weight is zeroed so that the explicit width, one visible tab's share of the row, is
            // not redistributed among children declared in XML.
            lp.weight = 0;
            lp.width = getLineIndicatorWidthWidth() / mTabVisibleCount;
            view.setLayoutParams(lp);
        }
    }

    private void init() {
        // PAINT_COLOR is read only here, so a later color change reaches the line only when
        // setTabItemTitles builds a new paint.
        mpaint = new Paint();
        mpaint.setAntiAlias(true);//抗锯齿
        mpaint.setColor(PAINT_COLOR);
        mpaint.setStyle(Paint.Style.STROKE);
        mpaint.setPathEffect(new CornerPathEffect(3));// 实现拐角弧度效果
        mpaint.setStrokeWidth(10);
    }

    public void setScroll(int position, float positionOffset) {
        int tabwidth = getLineIndicatorWidthWidth() / mTabVisibleCount;
        // Moves the line by whole tab widths plus the fraction scrolled: with a 1080 row and 4
        // visible tabs a tab is 270, so position 1 at offset 0.5 gives 270 * 1.5 = 405.
        mOffsetX = (int) (tabwidth * (position + positionOffset));
        postInvalidate();
    }

    private void setClickTabEvent(int count) {
        for (int i = 0; i < count; i++) {
            final int pos = i;
            View view = getChildAt(i);
            // Only TextView children get a click handler.
            if (view instanceof TextView) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isTabClick is read at click time, so setIsTabClick also affects existing
                        // tabs; the switch uses the pager stored by setViewPager and skips smooth
                        // scrolling.
                        if (isTabClick) {
                            mViewPager.setCurrentItem(pos, false);
                        }
                    }
                });
            }
        }
    }

    private int getLineIndicatorWidthWidth() {
        int widthPixels;
        // 0 means no custom width was set, so the full display width in pixels is used.
        if (mLineIndicatorWidth == 0) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            widthPixels = outMetrics.widthPixels;
        } else {
            widthPixels = mLineIndicatorWidth;
        }
        return widthPixels;
    }

    public void setTabVisibleCount(int tabVisibleCount) {
        // Existing tab widths are not recomputed here, so set this before the tabs are built;
        // setScroll reads it live.
        this.mTabVisibleCount = tabVisibleCount;
    }

    /**
     * 设置标签title
     */
    public void setTabItemTitles(List<String> titles) {
        // A null or empty list is ignored and the current tabs are kept.
        if (titles == null || titles.size() <= 0) return;
        removeAllViews();
        this.mTitles = titles;
        for (String title : mTitles) {
            // Blank titles get no tab, so child indexes, which pager positions address, shift past
            // any skipped title.
            if (title == null || title.equals("")) continue;
            addView(getTextView(title));
        }

        // If every title was blank, no paint is made and no click handlers are set.
        if (getChildCount() == 0) {
            return;
        }
        init();
        initDraw();
        setClickTabEvent(getChildCount());
    }

    //整个的属性
    public void setTabProperty(int textSize, int SeletedTextColor, int textColor,
                               boolean isBold,
                               int indictorColor, int indictorWidth) {
        // A non-positive size, or a color equal to 0, keeps the current value.
        this.TAB_TEXT_SIZE = textSize <= 0 ? TAB_TEXT_SIZE : textSize;
        this.COLOR_TEXT_DARK = textColor == 0 ? COLOR_TEXT_DARK : textColor;
        this.COLOR_TEXT_LIGHT = SeletedTextColor == 0 ? COLOR_TEXT_LIGHT : SeletedTextColor;
        this.PAINT_COLOR = indictorColor == 0 ? PAINT_COLOR : indictorColor;
        // A width of 0 becomes 5000, which the clamp in initDraw and onSizeChanged cuts to the
        // per-title width; for example, a 1080 row with 4 titles gives a 270-pixel line.
        this.POINTER_WIDTH = indictorWidth == 0 ? 5000 : indictorWidth;
        this.isBold = isBold;
    }

    //整个的属性
    public void setTabProperty(int textSize, int SeletedTextColor, int textColor,
                               int indictorColor, int indictorWidth) {
        setTabProperty(textSize, SeletedTextColor, textColor, false, indictorColor, indictorWidth);
    }

    /**
     * 设置每个标签的View
     */
    private View getTextView(String title) {
        // Each tab is one visible-count share of the row wide and fills the indicator's height;
        // the text size is in sp.
        LayoutParams lp = new LayoutParams(getLineIndicatorWidthWidth()
                / mTabVisibleCount, LayoutParams.MATCH_PARENT);

        TextView tv = new TextView(getContext());
        if (isBold) tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(COLOR_TEXT_DARK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        tv.setLayoutParams(lp);
        return tv;
    }

    private void ResetTextColor() {
        int Ccount = getChildCount();
        for (int i = 0; i < Ccount; i++) {

            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(COLOR_TEXT_DARK);
            }
        }

    }

    private void setTextLightColor(int pos) {
        if (getChildCount() == 0) {
            return;
        }
        // All tabs are reset first so that only pos stays highlighted; if pos has no child, every
        // tab stays dark because getChildAt returns null.
        ResetTextColor();
        View view = getChildAt(pos);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(COLOR_TEXT_LIGHT);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.mPageChangeListener = pageChangeListener;

    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

    }

    public void setViewPager(ViewPager mViewPager, int pos) {
        this.mViewPager = mViewPager;
        // setOnPageChangeListener replaces any listener the pager already had, so other code
        // should listen through addOnPageChangeListener.
        this.mViewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setTextLightColor(position);
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageSelected(position);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // Skipped when no tabs exist, since there is no line to move.
                if (getChildCount() != 0) {
                    setScroll(position, positionOffset);
                }

                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mPageChangeListener != null) {
                    mPageChangeListener.onPageScrollStateChanged(state);
                }

            }
        });
        mViewPager.setCurrentItem(pos);
        // The highlight is also applied directly, because the pager reports no selection when pos
        // is already the current item.
        setTextLightColor(pos);

    }

}
