/*
 * Shows the pull-to-refresh state in a header row that the frame drives through the PtrUIHandler
 * callbacks. Reset and prepare both return it to the idle look, begin shows the spinner, and
 * complete hides it again. Position changes only retitle the header while a finger pulls and no
 * refresh is running.
 */
package com.common.library.ui.view.ptr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header, the twin of PtrDefaultFooter: a text that follows the pull (pull to
 * refresh, release to refresh) and a progress bar while refreshing.
 */
public class PtrDefaultHeader extends LinearLayout implements PtrUIHandler {
    private TextView mTitleTV;
    private ProgressBar mProgressBar;

    public PtrDefaultHeader(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(mProgressBar);
        mTitleTV = new TextView(context);
        mTitleTV.setTextColor(0xff92a1b1);
        mTitleTV.setPadding((int) (10 * density), 0, 0, 0);
        addView(mTitleTV);
        // This call passes a null frame, which onUIReset never reads, so the header starts with
        // the spinner gone and the idle text.
        onUIReset(null);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTitleTV.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Reusing reset means a header still showing the last refresh's done text goes back to the
        // idle text before the next pull.
        onUIReset(frame);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTV.setText("正在刷新");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mProgressBar.setVisibility(View.GONE);
        mTitleTV.setText("刷新完成");
    }

    /**
     * While the finger pulls, the text says whether letting go now would refresh.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Checking the frame keeps a pull made during a running refresh from overwriting the
        // refreshing text.
        if (isUnderTouch && !frame.isRefreshing()) {
            // Equality counts as release: with an offset of 120 px, a pull to 120 or 130 shows the
            // release text and 100 keeps the pull text.
            mTitleTV.setText(ptrIndicator.getCurrentPosY() >= ptrIndicator.getOffsetToRefresh() ? "释放刷新" : "下拉刷新");
        }
    }
}
