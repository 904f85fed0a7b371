/*
 * Pull-to-refresh frame that, unless in layout preview, installs the default header and footer,
 * sets close durations and pull tuning, and turns on isRefresh. While isRefresh is set,
 * dispatchTouchEvent locks each gesture to the first axis whose travel passes the threshold.
 * Horizontal moves are routed through dispatchTouchEventSupper and vertical ones through the
 * frame's own dispatch. With isRefresh off, every event goes through dispatchTouchEventSupper.
 */
package com.common.library.ui.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.chanven.lib.cptr.PtrFrameLayout;

public class PtrDefaultLayout extends PtrFrameLayout {
    boolean isRefresh;
    float downX;
    float downY;
    /**
     * Direction locks for the current gesture, cleared on up or cancel; topORbottom is set by a
     * horizontal move and leftORright by a vertical one.
     */
    private boolean leftORright;
    private boolean topORbottom;

    /**
     * Drops to 0 once a direction locks, so every later move along that axis passes straight
     * through; it returns to 40 on up or cancel.
     */
    private float minMove = 40f;//不看做为移动

    public PtrDefaultLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrDefaultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrDefaultLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Calls refreshComplete only while a refresh is running, so calling this when idle does
     * nothing.
     */
    public void hideRefreshView() {
        if (isRefreshing()) {
            refreshComplete();
        }
    }

    public void hideLoadView() {
        // Likewise completes loading only while a load-more is in progress.
        if (isLoadingMore()) {
            loadMoreComplete(true);
        }
    }

    public void disableLoadView() {
        setLoadMoreEnable(false);
    }

    public void openLoadView() {
        setLoadMoreEnable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isRefresh) {
            // 移动的时候拦截处理
            float startX = event.getX();
            float startY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = startX;
                    downY = startY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Horizontal travel is tested first, so a move past 40 on both axes at once
                    // locks horizontally; for example, dx 50 with dy 60 takes this branch.
                    if (Math.abs(downX - startX) > minMove && !leftORright) {
                        topORbottom = true;
                        minMove = 0;
                        return dispatchTouchEventSupper(event);
                    } else if (Math.abs(downY - startY) > minMove
                            && !topORbottom) {
                        leftORright = true;
                        minMove = 0;
                        return super.dispatchTouchEvent(event);
                    }
                    // A move that locks no direction keeps the locks and threshold.
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    leftORright = false;
                    topORbottom = false;
                    minMove = 40f;
                    break;
            }

            return super.dispatchTouchEvent(event);
        } else {
            return dispatchTouchEventSupper(event);
        }
    }

    private void initViews() {
        //判断预览状态
        if (isInEditMode()) {
            return;
        }
        // Skipped in edit mode, so previews keep isRefresh false and send every touch through
        // dispatchTouchEventSupper.
        isRefresh = true;

        // header
        final PtrDefaultHeader mPtrClassicHeader = new PtrDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        // The header is also registered as a UI handler so that it receives the pull and refresh
        // state changes it displays.
        addPtrUIHandler(mPtrClassicHeader);

        PtrDefaultFooter loadMoreViewFactory = new PtrDefaultFooter();
        setFooterView(loadMoreViewFactory);

        setDurationToClose(200);
        setDurationToCloseHeader(500);

        // A pull must reach 1.2 header heights to start a refresh, and finger travel is damped by
        // a factor of 2.5.
        setRatioOfHeaderHeightToRefresh(1.2f);
        setResistance(2.5f);
    }

}
