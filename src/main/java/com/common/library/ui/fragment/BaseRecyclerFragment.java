/*
 * Provides a list fragment with pull-to-refresh and load-more. The subclass's BaseRecyclerAdapter
 * is wrapped by RecyclerAdapterError, and that in turn by RecyclerAdapterWithHF. Pulling down
 * resets pageIndex to 1 and loading more increments it; both go through readyRequest into the
 * subclass's request, which must answer with refreshData or reach httpOnError. refreshData
 * replaces or appends data according to pageIndex and decides from the page size whether load-more
 * stays open, unless paging is supported, in which case setPageCount decides. A floating button
 * can be slid out of view and back.
 */
package com.common.library.ui.fragment;

import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.common.library.R;
import com.common.library.listener.OnAppListener;
import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.ui.view.adapter.RecyclerAdapterError;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.common.library.ui.view.ptr.PtrDefaultLayout;

import java.util.List;

/**
 * 描述：支持下拉刷新、上拉加载的列表基类
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment implements OnAppListener.OnErrorListener {

    protected View mButton;
    protected FrameLayout mFrameLayout;
    protected FrameLayout mButtomFrameLayout;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected RecyclerAdapterError mRecyclerAdapterError;
    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    protected GridLayoutManager mManager;
    protected PtrDefaultLayout mPtrFrame;
    protected RecyclerView.ItemDecoration mItemDecoration;

    protected int mColumnCount = 1;

    protected int pageIndex = 1;
    /**
     * Only consulted by loadMore when supportPage is true.
     */
    protected double pageCount = 1;//总页数
    protected int pageSize = 10;//每页多少条
    protected boolean supportPage;

    protected boolean isHideButton;

    protected long lastTime;
    /**
     * 1000 * 60 * 10 = 600,000 ms, which is ten minutes between automatic reloads on resume.
     */
    protected long tmie = 1000 * 60 * 10L;

    @Override
    protected View buildContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_base_recycler, null);
    }

    /**
     * 逻辑处理
     *
     */
    @Override
    protected void init() {
        initView();

        mRecyclerView.setLayoutManager(mManager = new GridLayoutManager(getContext(), mColumnCount));
        mRecyclerAdapterWithHF = new RecyclerAdapterWithHF(mRecyclerAdapterError = new RecyclerAdapterError(mAdapter, this));
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);
        mButton.setOnClickListener(this);

        // The three listed view types always span all mColumnCount columns; every other position
        // gets getManagerSpanSize, which defaults to one column.
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mRecyclerAdapterWithHF.getItemViewType(position);
                // 头部、底部和状态项占满整行
                switch (type) {
                    case 7898:
                    case RecyclerAdapterWithHF.TYPE_FOOTER:
                    case RecyclerAdapterError.TYPE_ERROR:
                        return mColumnCount;
                }
                return getManagerSpanSize(position);
            }
        });

        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }

        // Load-more starts disabled and is disabled again at the start of each pull. It reopens
        // only when refreshData or setPageCount finds that another page exists.
        mPtrFrame.disableLoadView();
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.disableLoadView();
                pageIndex = 1;
                readyRequest(pageIndex, true);
            }
        });
        mPtrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // With paging, loading stops at the known total: pageCount 3 at pageIndex 3 hides
                // the load view without a request. Without paging this always requests the next
                // page, relying on refreshData to have disabled load-more after a short page.
                if (supportPage && pageCount <= pageIndex) {
                    mPtrFrame.hideLoadView();
                } else {
                    pageIndex += 1;
                    readyRequest(pageIndex, true);
                }
            }
        });
    }

    private void initView() {
        mPtrFrame = getViewById(R.id.base_recycler_PtrClassicFrameLayout);
        mRecyclerView = getViewById(R.id.base_recycler_RecyclerView);
        mButtomFrameLayout = getViewById(R.id.buttom_root);
        mFrameLayout = getViewById(R.id.base_recycler_FrameLayout);
        mButton = getViewById(R.id.button);
    }

    public int dip2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void hideButton() {
        isHideButton = true;
        // Slides the button down by its own height plus 40 dp, moving it fully past its resting
        // position; showButton plays the same distance back to 0, both over 250 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mButton, View.TRANSLATION_Y, 0, mButton.getHeight() + dip2px(40));
        animator.setDuration(250);
        animator.start();
    }

    public void showButton() {
        isHideButton = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mButton, View.TRANSLATION_Y, mButton.getHeight() + dip2px(40), 0);
        animator.setDuration(250);
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // lastTime starts at 0, so the first resume always loads. Later resumes reload from page
        // 1, with the loading view shown, only after more than ten minutes have passed.
        if ((System.currentTimeMillis() - lastTime) > tmie) {
            lastTime = System.currentTimeMillis();
            pageIndex = 1;
            readyRequest(pageIndex, false);
        }
    }

    /**
     * 请求数据
     */
    protected void readyRequest(final int pageIndex, final boolean isAutoRefresh) {
        // Pull-to-refresh and load-more pass true and skip the loading view; resume and retry pass
        // false and show it.
        if (!isAutoRefresh) {
            showLoadingView();
        }
        // A first-page load resets the error adapter's state to 1 before requesting.
        if (pageIndex == 1) {
            mRecyclerAdapterError.notifyState(1);
        }
        request(pageIndex, isAutoRefresh);
    }

    /**
     * 刷新数据
     *
     */
    public void refreshData(List<T> datas) {
        if (pageIndex == 1) {
            mAdapter.setDatas(datas);
            mPtrFrame.hideRefreshView();
            // When paging is supported, load-more is governed by setPageCount and loadMore
            // instead, so it is left unchanged here.
            if (!isSupportPage()) {
                // A full page means more may follow: with pageSize 10, a page of 10 items opens
                // load-more, while 7 items disable it.
                if (nextPage(datas)) {
                    mPtrFrame.openLoadView();
                } else {
                    mPtrFrame.disableLoadView();//这里要注意暂时清除上拉动作
                }
            }
        } else {
            mAdapter.addDatas(datas);
            mPtrFrame.hideLoadView();
            if (!isSupportPage()) {
                if (nextPage(datas)) {
                    mPtrFrame.openLoadView();
                } else {
                    mPtrFrame.disableLoadView();
                }
            }
        }
        // Notification goes through the RecyclerAdapterError wrapper rather than directly to
        // mAdapter.
        mRecyclerAdapterError.notifyDataSetChanged();
    }

    public boolean nextPage(List<T> datas) {
        // The size > 0 check means an empty page never counts as full, even when pageSize is 0 or
        // less.
        return datas != null && datas.size() > 0 && datas.size() >= pageSize;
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

    /**
     * 列数
     *
     */
    public void setColumnCount(int mColumnCount) {
        this.mColumnCount = mColumnCount;
    }

    public void supportPage(boolean supportPage) {
        this.supportPage = supportPage;
    }

    public boolean isSupportPage() {
        return supportPage;
    }

    public void setPageCount(double pageCount) {
        this.pageCount = pageCount;
        // Compares against the current pageIndex: pageCount 5 at pageIndex 2 opens load-more,
        // while pageCount 2 at pageIndex 2 disables it.
        if (pageCount > pageIndex) {
            mPtrFrame.openLoadView();
        } else {
            mPtrFrame.disableLoadView();
        }
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public PtrDefaultLayout getmPtrFrame() {
        return mPtrFrame;
    }

    /**
     * 请求网络
     *
     */
    abstract protected void request(int pageIndex, boolean isAutoRefresh);

    /**
     * Item扩张分区
     *
     */
    public int getManagerSpanSize(int position) {
        return 1;
    }

    @Override
    public void onStop() {
        super.onStop();

        HttpQueue.newHttpQueue().cancelRequest(TAG);
        // Any pull or load-more indicator still running is ended here, because the requests under
        // TAG have just been cancelled.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
        if (mPtrFrame.isLoadingMore()) {
            mPtrFrame.loadMoreComplete(true);
        }
    }

    @Override
    public void onRetry() {
        // pageIndex is not reset, so a failed load-more retries that same later page.
        readyRequest(pageIndex, false);
    }

    @Override
    public void httpOnCreate() {

    }

    @Override
    public void httpOnError(int what, int error, String message, ResponseStatusBean bean) {
        super.httpOnError(what, error, message, bean);

        // Only a first-page failure is passed to the error adapter, so later pages keep the list
        // already loaded. refreshData(null) then hides the refresh or load indicator and, without
        // paging, disables load-more, because nextPage(null) is false.
        if (pageIndex == 1) {
            mRecyclerAdapterError.notifyState(error);
        }
        refreshData(null);
    }
}
