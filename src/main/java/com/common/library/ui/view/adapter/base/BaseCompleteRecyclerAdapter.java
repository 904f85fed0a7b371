package com.common.library.ui.view.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;

/**
 * Adapter with one row layout per view type. The constructor calls setItemLayout, where
 * subclasses register their layouts with addItemLayout; rows are bound in onBindBaseViewHoder.
 * The view type is 0 unless getItemViewType is overridden.
 */
public abstract class BaseCompleteRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private final Context mContext;
    private final OnAppListener.OnInteractionListener mListener;
    private final SparseIntArray mItemLayouts = new SparseIntArray();

    public BaseCompleteRecyclerAdapter(Context mContext) {
        this(mContext, null);
    }

    public BaseCompleteRecyclerAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        setItemLayout();
    }

    /**
     * Registers the row layouts through addItemLayout; the base has none of its own.
     */
    protected void setItemLayout() {
    }

    protected void addItemLayout(int viewType, @LayoutRes int layoutId) {
        mItemLayouts.put(viewType, layoutId);
    }

    /**
     * Inflates the layout registered for viewType; the holder reports its clicks to the listener.
     */
    @Override
    public BaseViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHoder(LayoutInflater.from(mContext).inflate(mItemLayouts.get(viewType), parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHoder holder, int position) {
        onBindBaseViewHoder(holder, position, getDatas().get(position));
    }

    protected abstract void onBindBaseViewHoder(BaseViewHoder holder, int position, T data);

    public Context getContext() {
        return mContext;
    }

    public OnAppListener.OnInteractionListener getListener() {
        return mListener;
    }
}
