/*
 * Provides a fragment hosting a RecyclerView inside a DrawRecyclerLayout, with grid columns and
 * orientation set by the subclass. The setters only store the adapter, decoration, column count
 * and orientation. init reads them once to build a GridLayoutManager and attach everything, so
 * they must be called before init runs. On resume, the subclass's request is triggered for the
 * current page once the refresh interval has passed, and the subclass returns results through
 * refreshData.
 */
package com.common.library.ui.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.library.R;
import com.common.library.net.HttpQueue;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.common.library.ui.view.draw.DrawRecyclerLayout;

import java.util.List;

public abstract class BaseDrawRecyclerFragment<T> extends BaseFragment {

    protected ViewGroup contentView;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected DrawRecyclerLayout mDrawRecyclerLayout;
    protected GridLayoutManager mManager;
    protected RecyclerView.ItemDecoration mItemDecoration;

    protected int mColumnCount = 1;
    protected int mOrientation = LinearLayoutManager.VERTICAL;

    protected int pageIndex = 1;
    protected int pageSize = 24;
    protected long pageTime;
    /**
     * 1000 * 60 * 1000 = 60,000,000 ms, which is 1000 minutes between automatic reloads on resume.
     */
    protected long pageRefreshInterval = 1000 * 60 * 1000L;

    @Override
    protected View buildContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_base_draw_recycler, null);
    }

    @Override
    protected void init() {
        initView();

        mRecyclerView.setLayoutManager(mManager = new GridLayoutManager(getContext(), mColumnCount, mOrientation, false));
        mRecyclerView.setAdapter(mAdapter);
        // The draw layout is given the same recycler and manager that were just installed.
        mDrawRecyclerLayout.setRecyclerView(mRecyclerView, mManager);

        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
    }

    private void initView() {
        contentView = getViewById(R.id.base_draw_recycler_layout);
        mRecyclerView = getViewById(R.id.base_draw_recycler_RecyclerView);
        mDrawRecyclerLayout = getViewById(R.id.base_draw_recycler_DrawRecyclerLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageTime starts at 0 and is stamped only when a page arrives, so the first resume, and
        // a resume after onStop cancelled the request, reload; later resumes reload only after
        // pageRefreshInterval.
        if ((System.currentTimeMillis() - pageTime) > pageRefreshInterval) {
            // The request is posted 100 ms later on the recycler view's queue rather than run
            // inside onResume.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    request(pageIndex);
                }
            }, 100);
        }
    }

    /**
     * 刷新数据
     *
     */
    public void refreshData(List<T> datas) {
        // A null list is ignored entirely. Page 1 replaces the adapter data, and any later page
        // appends to it.
        if (datas != null) pageTime = System.currentTimeMillis();
        if (pageIndex == 1) {
            if (datas != null) mAdapter.setDatas(datas);
        } else {
            if (datas != null) mAdapter.addDatas(datas);
        }
        if (datas != null) mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置适配器
     *
     */
    public void setAdapter(BaseRecyclerAdapter<T> mAdapter) {
        this.mAdapter = mAdapter;
    }

    /**
     * 分割线
     *
     */
    public void setItemDecoration(RecyclerView.ItemDecoration mItemDecoration) {
        this.mItemDecoration = mItemDecoration;
    }

    public void setColumnCount(int mColumnCount) {
        this.mColumnCount = mColumnCount;
    }

    public void setOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    protected abstract void request(int pageIndex);

    public int getManagerSpanSize(int position) {
        return 1;
    }

    public int dip2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void onStop() {
        super.onStop();

        HttpQueue.newHttpQueue().cancelRequest(TAG);
    }
}
