/*
 * Provides an activity with a shared title bar above a content area supplied by the subclass.
 * onCreate inflates the layout, builds the views and wires the back button, then calls init, so
 * the title bar and content fields are ready when init runs. An optional error view is stacked
 * over the content in the same FrameLayout and toggled by showErrorView and hideErrorView.
 * Requests queued under TAG are cancelled in onStop.
 */
package com.common.library.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.library.R;
import com.common.library.net.HttpQueue;

/**
 * 描述：带标题栏的基类，内容层由子类提供
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    protected FrameLayout mContentRoot;
    protected View mErrorView;
    protected View mContent;
    protected View mBack;
    protected TextView mTitle;
    protected TextView mRightTv;
    protected ViewGroup mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_titlebar);

        getViews();
        getListener();

        init();
    }

    /**
     * 初始化View
     *
     */
    private void getViews() {
        mBack = getViewById(R.id.simple_titlebar_back);
        mTitle = getViewById(R.id.simple_titlebar_tv);
        mRightTv = getViewById(R.id.simple_titlebar_rightTv);
        mTitleBar = getViewById(R.id.simple_titlebar);
        mContentRoot = getViewById(R.id.activity_base_titlebar_content);
        // The content view fills the frame. The error view, if any, is added afterwards so it
        // draws on top, and then it starts hidden.
        mContentRoot.addView(mContent = buildContentView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (buildErrorView() != null) {
            mContentRoot.addView(mErrorView = buildErrorView(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            hideErrorView();
        }
    }

    protected View buildContentView() {
        // Subclasses must either override buildContentView or return a layout id here; the default
        // of -1 throws NullPointerException during onCreate.
        if (buildContentViewID() == -1) {
            throw new NullPointerException("---------------------------没有找到内容层---------------------------");
        }
        return LayoutInflater.from(this).inflate(buildContentViewID(), null);
    }

    protected int buildContentViewID() {
        return -1;
    }

    protected View buildErrorView() {
        return null;
    }

    protected void showErrorView() {
        // The checks make showErrorView and hideErrorView no-ops when no error view exists or it
        // is already in the requested state.
        if (mErrorView != null && mErrorView.getVisibility() != View.VISIBLE) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideErrorView() {
        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 添加点击监听器
     *
     */
    private void getListener() {
        // Passing this requires the activity to be a View.OnClickListener; onClick below handles
        // the back button.
        mBack.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop, not only finish, cancels the requests queued under TAG; nothing here
        // restarts them on resume.
        HttpQueue.newHttpQueue().cancelRequest(TAG);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.simple_titlebar_back) {
            finish();
        }
    }

    protected abstract void init();

}
