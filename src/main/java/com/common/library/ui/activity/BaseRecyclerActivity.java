/*
 * Base for a paged, pull-to-refresh list screen under a title bar. init wraps the subclass adapter
 * in an error-state adapter and then a header/footer adapter, shown in a grid of mColumnCount
 * columns. Pull-to-refresh resets pageIndex to 1 and load-more increments it; both go through
 * readyRequest to the abstract request. The subclass then passes results to refreshData, which
 * replaces or appends data and opens or disables load-more. onResume reloads once tmie
 * milliseconds have passed since the last reload, and onStop cancels this activity's requests and
 * ends any running indicators.
 */
package com.common.library.ui.activity;

import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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

public abstract class BaseRecyclerActivity<T> extends BaseTitleBarActivity implements OnAppListener.OnErrorListener {
    protected PtrDefaultLayout mPtrFrame;
    protected RecyclerView mRecyclerView;
    protected TextView mButton;
    protected BaseRecyclerAdapter<T> mAdapter;
    protected FrameLayout mButtomFrameLayout;
    protected FrameLayout mButtom_root;
    protected FrameLayout mTop_root;

    protected GridLayoutManager mManager;
    protected RecyclerAdapterWithHF mRecyclerAdapterWithHF;
    protected RecyclerView.ItemDecoration mItemDecoration;
    protected RecyclerAdapterError mRecyclerAdapterError;
    /**
     * Starts at 0, so the first onResume always sends a request.
     */
    protected long lastTime;

    /**
     * The grid manager reads this once in init, so setColumnCount only has an effect before init.
     */
    protected int mColumnCount=1;//列数
    protected int pageIndex=1;//页码
    /**
     * Compared with pageIndex only when supportPage is true.
     */
    protected double pageCount=1;//最大页
    /**
     * Page size nextPage uses to decide whether a page was full.
     */
    protected int pageSize=10;//数据个数
    protected boolean supportPage;
    protected FrameLayout mFrameLayout;
    /**
     * In milliseconds; the default is 600000.
     */
    protected long tmie = 10 * 60 * 1000;//10分钟
    protected boolean isHideButton;

    @Override
    protected int buildContentViewID() {
        return R.layout.activity_base_recycler;
    }

    @Override
    protected void init() {
        initView();
        // -1 means no bottom view. Otherwise the returned layout is inflated and added full-width.
        if(buildButtomView()!=-1){
            View buttom = View.inflate(BaseRecyclerActivity.this,buildButtomView(), null);
            mButtom_root.addView(buttom,FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        mManager =new GridLayoutManager(this,mColumnCount);
        mRecyclerView.setLayoutManager(mManager);
        // Layers are: subclass adapter, inside RecyclerAdapterError, inside RecyclerAdapterWithHF.
        // The inline assignments keep references to the inner layers for data updates and state
        // changes.
        mRecyclerAdapterWithHF=new RecyclerAdapterWithHF(mRecyclerAdapterError=new RecyclerAdapterError(mAdapter=buildAdapter(),this));
        mRecyclerView.setAdapter(mRecyclerAdapterWithHF);
        mButton.setOnClickListener(this);
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // The listed view types span all mColumnCount columns; other positions get
                        // getManagerSpanSize. With 3 columns and the default of 1, ordinary items
                        // sit three to a row.
                        switch (mRecyclerAdapterWithHF.getItemViewType(position)){
                            // 这些类型占满整行
                            case RecyclerAdapterError.TYPE_ERROR:
                            case 7898:
                            case RecyclerAdapterWithHF.TYPE_FOOTER:
                                return mColumnCount;
                            default:
                                return getManagerSpanSize(position);
                        }
                    }
                });

        // Only applied if it was set through setItemDecoration before init.
        if(mItemDecoration!=null){
            mRecyclerView.addItemDecoration(mItemDecoration);
        }
        // Load-more starts disabled until a response shows there are more pages.
        mPtrFrame.disableLoadView();
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh disables load-more and restarts at page 1. isAutoRefresh is true, so the
                // pull header shows progress instead of the overlay.
                mPtrFrame.disableLoadView();
                pageIndex=1;
                readyRequest(pageIndex,true);
            }
        });
        mPtrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // With supportPage, loading stops once pageIndex reaches pageCount: pageCount 3
                // and pageIndex 3 hides the footer, while pageIndex 2 moves on to 3. Without
                // supportPage it always asks for the next page.
                if(supportPage&&pageCount<=pageIndex){
                    mPtrFrame.hideLoadView();
                }else{
                    pageIndex++;
                    readyRequest(pageIndex,true);
                }
            }
        });
    }


    protected int buildButtomView(){
        return -1;
    }

    private void initView() {
        mPtrFrame = getViewById(R.id.base_recycler_PtrClassicFrameLayout);
        mRecyclerView = getViewById(R.id.base_recycler_RecyclerView);
        mButtomFrameLayout = getViewById(R.id.buttom_root);
        mTop_root = getViewById(R.id.top_root);
        mFrameLayout = getViewById(R.id.base_recycler_FrameLayout);
        mButton = getViewById(R.id.button);
        mButtom_root = getViewById(R.id.buttom_root);
    }

     protected abstract BaseRecyclerAdapter<T> buildAdapter();


    public void hideButton(){
        isHideButton=true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mButton, View.TRANSLATION_Y, 0,mButton.getHeight()+dip2px(40));
        animator.setDuration(250);
        animator.start();
    }

    public void showButton(){
        isHideButton=false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mButton, View.TRANSLATION_Y, mButton.getHeight()+dip2px(40), 0);
        animator.setDuration(250);
        animator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the default tmie, resuming 11 minutes after the last reload requests page 1
        // again, with the overlay.
        if((System.currentTimeMillis()-lastTime)>tmie){
            lastTime=System.currentTimeMillis();
            pageIndex=1;
            readyRequest(pageIndex,false);
        }
    }

    protected void readyRequest(int pageIndex, boolean isAutoRefresh) {
        // Page 1 resets the error adapter to state 1 before the request goes out.
        if(!isAutoRefresh) showLoadingView();
        if(pageIndex==1){
            mRecyclerAdapterError.notifyState(1);
        }
        request(pageIndex,isAutoRefresh);
    }

    protected abstract void request(int pageIndex, boolean isAutoRefresh);

    /**
     * Page 1 replaces the data, marks state -1 when empty or null, and ends the refresh. Later
     * pages append and end the load-more. Without supportPage, nextPage decides whether load-more
     * stays open; with it, setPageCount decides.
     */
    public void refreshData(List<T> datas) {
        if(pageIndex==1){
            mAdapter.setDatas(datas);
            if(datas==null||datas.size()<=0){
                mRecyclerAdapterError.notifyState(-1);
            }
            mPtrFrame.hideRefreshView();
            if(!isSupportPage()){
                if(nextPage(datas)){
                    mPtrFrame.openLoadView();
                }else{
                    mPtrFrame.disableLoadView();
                }
            }
        }else{
            mAdapter.addDatas(datas);
            mPtrFrame.hideLoadView();
            if(!isSupportPage()){
                if(nextPage(datas)){
                    mPtrFrame.openLoadView();
                }else{
                    mPtrFrame.disableLoadView();
                }
            }
        }
        mRecyclerAdapterError.notifyDataSetChanged();
    }

    public boolean nextPage(List<T> datas){
        // With pageSize 10: 10 items gives true, 7 gives false, and null gives false.
        return datas != null && datas.size() > 0&&datas.size()>=pageSize;
    }

    public void setAdapter(BaseRecyclerAdapter<T>  adapter) {
        this.mAdapter =adapter;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mItemDecoration = itemDecoration;
    }

    public void  setTmie(long timeAutoRefresh){
        tmie=timeAutoRefresh;
    }

    public void setColumnCount(int columnCount){
        mColumnCount=columnCount;
    }

    public void supportPage(boolean ispage){
        this.supportPage=ispage;
    }

    public boolean isSupportPage(){
        return supportPage;
    }

    /**
     * Compares against the current pageIndex; for example, pageCount 5 at pageIndex 2 opens
     * load-more.
     */
    public void setPageCount(double pageCount){
       this.pageCount=pageCount;
        if(pageCount>pageIndex){
            mPtrFrame.openLoadView();
        }else{
            mPtrFrame.disableLoadView();
        }
    }

    public void setPageSize(int pageSize){
        this.pageSize=pageSize;
    }

    public PtrDefaultLayout getmPtrFrame(){
        return mPtrFrame;
    }

    /**
     * Span width of ordinary items, 1 column each by default.
     */
    public  int  getManagerSpanSize(int position)
    {
        return 1;
    }

    @Override
    public void onRetry() {
        // Retry reloads from page 1 with the overlay.
        pageIndex=1;
        readyRequest(pageIndex,false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued requests tagged with this activity's TAG and completes any running
        // refresh or load-more indicator.
        HttpQueue.newHttpQueue().cancelRequest(TAG);
        if(mPtrFrame.isRefreshing())
            mPtrFrame.refreshComplete();
        if(mPtrFrame.isLoadingMore())
        mPtrFrame.loadMoreComplete(true);
    }

    @Override
    public void httpOnCreate() {
    }

    @Override
    public void httpOnError(int what, int error, String message, ResponseStatusBean error_type) {
        // After the base class shows its toast or handles 401, refreshData(null) ends the running
        // indicator, and without supportPage it disables load-more. Page 1 then passes the error
        // code to the error adapter, over the empty state refreshData marked.
        super.httpOnError(what, error, message, error_type);
       refreshData(null);
        if(pageIndex==1){
            mRecyclerAdapterError.notifyState(error);
            mRecyclerAdapterError.notifyDataSetChanged();
        }
    }
}
