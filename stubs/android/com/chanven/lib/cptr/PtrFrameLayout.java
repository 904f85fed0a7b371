// Stand-in for cptr PtrFrameLayout: pull-to-refresh around one content view, with a load-more footer for a RecyclerView.
package com.chanven.lib.cptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chanven.lib.cptr.indicator.PtrIndicator;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;
import java.util.List;

/**
 * A touch move goes through dispatchTouchEvent into setOffset, which shifts every child and
 * notifies the PtrUIHandlers. A release at or past the header height times the ratio animates to
 * the header height and calls startRefresh. refreshComplete animates back to 0, and setOffset
 * resets the status there. Load more starts when the scroll listeners reach the last adapter row
 * and ends with loadMoreComplete.
 */
public class PtrFrameLayout extends ViewGroup {
    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    private View mHeaderView;
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<>();
    private PtrHandler mPtrHandler;
    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private byte mStatus = PTR_STATUS_INIT;
    /** How far header and content are pulled down, in pixels. */
    private int mOffset;
    private float mLastY;
    private boolean mUnderTouch;
    private ValueAnimator mAnimator;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private float mResistance = 1.7f;
    private boolean mRefreshing;

    private ILoadMoreViewFactory mLoadMoreViewFactory;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private View mFooterView;
    private boolean mLoadMoreEnable;
    private boolean mHasMore;
    private boolean mLoadingMore;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    /**
     * This stub ignores attrs. The cptr constructor reads its styled attributes from them, such as
     * resistance and the close durations, so XML settings take no effect here and only the field
     * defaults and setters apply.
     */
    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(header);
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        mPtrUIHandlers.add(handler);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /** The child that is not the header. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private int getOffsetToRefresh() {
        return (int) (getHeaderHeight() * mRatioOfHeaderHeightToRefresh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The header sits just above the content, both moved down by the pull. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = getPaddingTop() + mOffset - (child == mHeaderView ? child.getMeasuredHeight() : 0);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private void setOffset(int offset) {
        int last = mOffset;
        if (offset == last) {
            return;
        }
        if (last == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetTopAndBottom(offset - last);
        }
        invalidate();
        mPtrIndicator.update(offset, getOffsetToRefresh());
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIPositionChange(this, mUnderTouch, mStatus, mPtrIndicator);
        }
        if (offset == 0 && !mRefreshing) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    /** Moves header and content to offset over duration ms. */
    private void moveTo(int offset, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset).setDuration(duration);
        mAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        mAnimator.start();
    }

    /** Pulling down past the top of the content moves the header in; releasing far enough refreshes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getContentView();
        if (!isEnabled() || content == null || mHeaderView == null) {
            return dispatchTouchEventSupper(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mUnderTouch = true;
                dispatchTouchEventSupper(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                mLastY = event.getY();
                if (!mRefreshing && (mOffset > 0 || dy > 0 && mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, content, mHeaderView))) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    setOffset(Math.max(0, mOffset + (int) (dy / mResistance)));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUnderTouch = false;
                if (mOffset > 0 && !mRefreshing) {
                    if (mOffset >= getOffsetToRefresh() && mPtrHandler != null) {
                        moveTo(getHeaderHeight(), mDurationToClose);
                        startRefresh();
                    } else {
                        moveTo(0, mDurationToClose);
                    }
                    // The children see the gesture end without a click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    dispatchTouchEventSupper(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return dispatchTouchEventSupper(event);
    }

    /** Dispatches to the children without the pull handling. */
    public boolean dispatchTouchEventSupper(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void startRefresh() {
        mRefreshing = true;
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshBegin(this);
        }
        mPtrHandler.onRefreshBegin(this);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh and moves the header back out. */
    public final void refreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // Once back at 0, setOffset resets the header; already there, it is reset here.
        moveTo(0, mDurationToCloseHeader);
        if (mOffset == 0) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIReset(this);
            }
        }
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        mLoadMoreViewFactory = factory;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Adds or removes the load-more footer of the content RecyclerView, whose adapter is a RecyclerAdapterWithHF. */
    public void setLoadMoreEnable(boolean loadMoreEnable) {
        if (mLoadMoreEnable == loadMoreEnable) {
            return;
        }
        View content = getContentView();
        if (!(content instanceof RecyclerView)) {
            throw new IllegalStateException("unSupported contentView !");
        }
        RecyclerView recyclerView = (RecyclerView) content;
        RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) recyclerView.getAdapter();
        mLoadMoreEnable = loadMoreEnable;
        mLoadingMore = false;
        if (!loadMoreEnable) {
            adapter.removeFooter(mFooterView);
            return;
        }
        mHasMore = true;
        if (mLoadMoreView == null) {
            mLoadMoreView = mLoadMoreViewFactory.madeLoadMoreView();
            mLoadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
                @Override
                public View addFootView(int layoutId) {
                    return addFootView(LayoutInflater.from(getContext()).inflate(layoutId, recyclerView, false));
                }

                @Override
                public View addFootView(View view) {
                    mFooterView = view;
                    adapter.addFooter(view);
                    return view;
                }
            }, v -> loadMore());
            // Reaching the last row asks for more.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMoreAtEnd(view);
                    }
                }

                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (dy > 0) {
                        loadMoreAtEnd(view);
                    }
                }
            });
        } else {
            adapter.addFooter(mFooterView);
            mLoadMoreView.showNormal();
        }
    }

    private void loadMoreAtEnd(RecyclerView view) {
        View last = view.getChildAt(view.getChildCount() - 1);
        if (last != null && view.getChildAdapterPosition(last) == view.getAdapter().getItemCount() - 1) {
            loadMore();
        }
    }

    private void loadMore() {
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreView.showLoading();
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.loadMore();
        }
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** Ends loading; the footer shows more to load or that there is no more. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            if (hasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }
}
