package com.common.library.ui.view.window;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.common.library.R;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Centred list window, the middle twin of BaseBottomListWindow: when the constructor returns, the
 * list (id RecyclerView) has its layout manager and the adapter from buildAdapter. Subclasses
 * answer through l with their tag.
 */
public abstract class BaseCenterListWindow<T> extends BasePopupWindow {

    protected CenterPopuWindow.OnBackListener l;
    protected int tag;
    protected RecyclerView mRecyclerView;
    private BaseCompleteRecyclerAdapter mAdapter;

    public BaseCenterListWindow(Activity context) {
        super(context);
        mRecyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter = buildAdapter());
    }

    protected abstract BaseCompleteRecyclerAdapter buildAdapter();

    public void setOnBackListener(CenterPopuWindow.OnBackListener l, int tag) {
        this.l = l;
        this.tag = tag;
    }

    /**
     * Replaces the rows and refreshes the list.
     */
    public void setData(List<T> data) {
        mAdapter.setDatas(data);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A rounded white panel holding the list in the middle of a dimmed screen.
     */
    @Override
    public View onCreatePopupView() {
        float density = getContext().getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(0x80000000);
        FrameLayout panel = new FrameLayout(getContext());
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);
        root.addView(panel, new FrameLayout.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setId(R.id.RecyclerView);
        panel.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return root;
    }

    @Override
    public View initAnimaView() {
        return (View) findViewById(R.id.RecyclerView).getParent();
    }

    /**
     * No close button: a tap outside the panel closes it (the base's outside touch).
     */
    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }
}
