package com.common.library.ui.view.window;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.common.library.R;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom sheet with a vertical list. When the constructor returns, the list (id RecyclerView) has
 * its layout manager and the adapter from buildAdapter. A subclass may give its own popup view
 * through onCreatePopupView, which must then hold a RecyclerView with that id. Subclasses answer
 * through l with their tag.
 */
public abstract class BaseBottomListWindow<T> extends BasePopupWindow {

    protected CenterPopuWindow.OnBackListener l;
    protected int tag;
    protected RecyclerView mRecyclerView;
    private BaseCompleteRecyclerAdapter mAdapter;

    public BaseBottomListWindow(Activity context) {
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

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Default popup view: the list on a white panel at panelGravity of a dimmed screen.
     */
    @Override
    public View onCreatePopupView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setId(R.id.RecyclerView);
        return CenterPopuWindow.dimmedRoot(getContext(), recyclerView, panelGravity());
    }

    /**
     * Where the default panel sits: at the bottom.
     */
    protected int panelGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * The default panel is the list itself.
     */
    @Override
    public View initAnimaView() {
        return findViewById(R.id.RecyclerView);
    }

    /**
     * No close button: a tap outside the panel closes it (the base's outside touch).
     */
    @Override
    public View getClickToDismissView() {
        return null;
    }

    /**
     * The sheet slides up from the bottom.
     */
    @Override
    protected Animation initShowAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(250);
        return animation;
    }
}
