package com.common.library.ui.view.pager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager左右滑动的页面切换效果
 *
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    //页面切换至消失时缩放图片的大小
    private static final float MIN_SCALE = 0.75f;

    /**
     * 页面切换的时候各个页面的位移效果
     */
    public void transformPage(View view, float position) {

        //获得每个页面的宽度（Android中每个页面充满整个ViewPager容器）
        int pageWidth = view.getWidth();

        // position is the page offset from the current page: 0 is centered, -1 is one page to the
        // left and 1 is one page to the right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
        } else if (position <= 0) { // [-1,0]
            //Use the default slide transition when moving to the left page
            view.setTranslationX(0);

        } else if (position <= 1) { // (0,1]
            // Counteract the default slide transition
            view.setTranslationX(-position * pageWidth);

            // Scale factor between MIN_SCALE and 1 (computed, not applied)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
        }
    }
}
