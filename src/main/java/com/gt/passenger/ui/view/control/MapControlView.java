/*
 * Map overlay that holds a top slot, a bottom slot, a centre pin and a my-location button.
 * replaceTopView and replaceBottomView swap the panel for an integer state type into its slot,
 * building each panel once, caching it per type and playing a circular reveal after the next
 * layout. getDinweiViewPoint gives the screen point the centre pin marks, and the location button
 * is reported as callback 0. initData must run before any replace call, because both caches are
 * created there.
 */
package com.gt.passenger.ui.view.control;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.gt.passenger.R;
import com.gt.passenger.ui.view.BaseViewGroup;

import java.util.HashMap;

public class MapControlView extends BaseViewGroup {
    View posButton;//定位按钮
    public ViewGroup top_root;//顶部容器
    public ViewGroup centerRoot;//定位中心根布局
    View dinweiView;//屏幕中心定位显示的图标
    public ViewGroup bottom_root;// 底部容器
    public ViewGroup bottom_replace_troot;// 底部Tab切换容器
    Point mPoint; //中心定位图标的定位点
    /**
     * Bottom panels keyed by state type; a panel keeps its state between swaps because it is
     * reused, not rebuilt.
     */
    HashMap<Integer, View> mButtomCacheViews;
    HashMap<Integer, View> mTopCacheViews;

    public MapControlView(Context context) {
        super(context);
    }

    public MapControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MapControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /*
     * 隐藏中间图标
     * */
    public void hideDinweiIcon(boolean hide) {
        if (hide) {
            centerRoot.setVisibility(View.GONE);
        } else {
            centerRoot.setVisibility(View.VISIBLE);
        }
    }
    /*
     * 隐藏我的定位按钮
     * */

    public void hideMyLocationIcon(boolean hide) {
        if (hide) {
            posButton.setVisibility(View.GONE);
        } else {
            posButton.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onCreate(Context context) {
        View.inflate(context, R.layout.view_map_control, this);
        initViews();
        initData();
    }

    private void initData() {
        mButtomCacheViews = new HashMap<>();
        mTopCacheViews = new HashMap<>();
    }

    private void initViews() {
        // An empty click listener makes the bottom container clickable, so taps on it are consumed
        // instead of reaching the view underneath.
        getViewById(R.id.bottom_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        top_root = getViewById(R.id.top_root);
        centerRoot = getViewById(R.id.centerRoot);
        dinweiView = getViewById(R.id.dinweiView);
        bottom_root = getViewById(R.id.bottom_root);
        bottom_replace_troot = getViewById(R.id.bottom_replace_troot);
        posButton = getViewById(R.id.posButton);
        setOnClick(posButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.posButton://回到定位
                getListener().onViewCallback(0);
                break;
        }
    }

    /**
     * 外部调用获取屏幕中心定位图标的定位点
     *
     * @return
     */
    public Point getDinweiViewPoint() {
        if (mPoint != null) {
            return mPoint;
        }
        int[] location = new int[2];
        dinweiView.getLocationOnScreen(location);
        int x = location[0];//控件左边在屏幕中的X位置
        int y = location[1];//控件顶边在屏幕中的Y位置
        // 控件在屏幕中的中点位置
        int w = dinweiView.getWidth();
        int h = dinweiView.getHeight();

        int ax = dip2px(24);
        // The point is the horizontal centre of the pin, placed dip2px(24) above its bottom edge;
        // e.g. left 500, top 900, width 48, height 96 and dip2px(24) = 72 give (524, 924).
        int l = y + h - ax;
        x = x + w / 2;

        mPoint = new Point(x, l);
        return mPoint;
    }

    /**
     * Unknown types (anything other than 1 to 10) make the builder return null, which raises the
     * NullPointerException below. The cast to E is unchecked, so asking for the wrong class fails
     * at the caller.
     */
    public <E extends View> E replaceBottomView(int type) {

        if (mButtomCacheViews.get(type) == null) {
            mButtomCacheViews.put(type, buildBottomCacheView(type));
        }
        if (mButtomCacheViews.get(type) == null) {
            throw new NullPointerException("请构建与type相应的缓存视图");
        }
        bottom_replace_troot.removeAllViews();
        bottom_replace_troot.addView(mButtomCacheViews.get(type), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new one-shot listener is added on every swap and removes itself after the first
        // layout, which is the first time the new panel has a size to animate.
        bottom_replace_troot.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startAnim(v);
                }
            }
        });

        return (E) mButtomCacheViews.get(type);
    }

    /**
     * 更换顶部View 不需要从新创建 界面恢复快
     *
     * @param type
     * @param <E>
     * @return
     */
    public <E extends View> E replaceTopView(int type) {

        if (mTopCacheViews.get(type) == null) {
            mTopCacheViews.put(type, buildTopCacheView(type));
        }
        if (mTopCacheViews.get(type) == null) {
            throw new NullPointerException("请构建与type相应的缓存视图");
        }
        top_root.removeAllViews();
        top_root.addView(mTopCacheViews.get(type), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        top_root.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startAnim(v);
                }
            }
        });
        // The null check above cannot fail, because buildTopCacheView falls back to TopTitleView
        // for any type.
        return (E) mTopCacheViews.get(type);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startAnim(View v) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The reveal grows from the panel's centre, starting at radius 20 and ending at radius
        // equal to the width; e.g. a 1080-wide panel reveals from radius 20 to 1080 over 500 ms at
        // a steady rate.
        Animator anim = ViewAnimationUtils.createCircularReveal(
                v, v.getWidth() / 2, v.getHeight() / 2,
                20, v.getWidth());
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(anim);
        animatorSet.start();
    }

    private View buildBottomCacheView(int type) {
        BaseViewGroup baseViewGroup = null;
        switch (type) {
            case 1:
                baseViewGroup = new BottomCallView(getContext());
                break;
            case 2:
                // 选择车型, 优惠劵
                baseViewGroup = new BottomSelectionModelView(getContext());
                break;
            case 3:
                // 正在呼叫车辆中
                baseViewGroup = new BottomCallCarView(getContext());
                break;
            case 4:
                baseViewGroup = new BottomCallCarRetryView(getContext());
                break;
            // Types 5 and 6 build separate BottomWaitView instances, cached under different keys.
            case 5:
                baseViewGroup = new BottomWaitView(getContext());
                break;
            case 6:
                // 展示司机, 联系司机,取消订单
                baseViewGroup = new BottomWaitView(getContext());
                break;
            case 7:
                // 行程中
                baseViewGroup = new BottomTripIngView(getContext());
                break;
            case 8:
                // 支付
                baseViewGroup = new BottomPaymentView(getContext());
                break;
            case 9:
                baseViewGroup = new BottomPayCashView(getContext());
                break;
            case 10:
                baseViewGroup = new BottomFinishView(getContext());
                break;
        }

        // Null for any type outside 1 to 10.
        return baseViewGroup;
    }

    private View buildTopCacheView(int type) {
        BaseViewGroup baseViewGroup = null;
        switch (type) {
            case 1:
                baseViewGroup = new TopCallView(getContext());
                break;
            case 2:
                baseViewGroup = new TopTitleView(getContext());
                break;
            default:
                baseViewGroup = new TopTitleView(getContext());
                break;
        }
        return baseViewGroup;
    }

    /**
     * Only returns panels already built by a replace call; otherwise null, and nothing is created.
     */
    public  <E extends View> E getBottomCacheView(int type) {
        return mButtomCacheViews.containsKey(type) ? (E) mButtomCacheViews.get(type) : null;
    }

    public  <E extends View> E getTopCacheView(int type) {
        return mTopCacheViews.containsKey(type) ? (E) mTopCacheViews.get(type) : null;
    }



}
