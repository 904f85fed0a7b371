/*
 * Wraps another RecyclerView adapter and, while an error state is set, replaces its whole list
 * with one error row. The notifyState overloads turn an exception, optionally with a page number,
 * into a negative state code. getItemCount and getItemViewType read that code to choose between
 * the error row and the wrapped adapter. onCreateViewHolder and onBindViewHolder then route each
 * row type to its own builder. The error row shows a message, an image and a retry button that
 * calls the error listener.
 */
package com.common.library.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.library.R;
import com.common.library.listener.OnAppListener;
import com.common.library.tools.ToastUtils;

import java.net.ConnectException;

/**
 * 功能介绍： 重要提醒：如果有类型之前的冲突，请修改整型常量
 */

public class RecyclerAdapterError extends RecyclerView.Adapter {
    private RecyclerView.Adapter mAdapter;
    public static final int TYPE_ERROR = -15;
    /**
     * Any value of zero or more shows the wrapped adapter; negative values select the error row
     * and pick its look in onBindErrorHolder.
     */
    private int state = 1;
    private OnAppListener.OnErrorListener l;

    public RecyclerAdapterError(RecyclerView.Adapter mAdapter, OnAppListener.OnErrorListener l) {
        if (mAdapter == null)
            new RuntimeException("adapter 不能为空").printStackTrace();
        this.mAdapter = mAdapter;
        this.l = l;
    }

    /**
     * Traces: a ConnectException gives -4 on any page; the '暂无数据' message gives -3 on page 1 but
     * -2 with a toast on page 2; any other message gives -2 with a toast on page 1 and only a
     * toast on later pages, leaving the state unchanged.
     */
    public void notifyState(Exception e, int page) {
        if (e instanceof ConnectException)
            notifyState(-4);
        else if ("暂无数据".equals(e.getMessage()) && page == 1) {
            notifyState(-3);
        } else if (page == 1 || "暂无数据".equals(e.getMessage())) {
            notifyState(-2);
            ToastUtils.show(e.getMessage());
        } else {
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * Same mapping as the page-aware overload gives on page 1.
     */
    public void notifyState(Exception e) {
        if (e instanceof ConnectException)
            notifyState(-4);
        else if ("暂无数据".equals(e.getMessage())) {
            notifyState(-3);
        } else {
            notifyState(-2);
            ToastUtils.show(e.getMessage());
        }
    }

    /**
     * Stores the code only; the list reflects it the next time RecyclerView asks for the count and
     * item types.
     */
    public void notifyState(int state) {
        this.state = state;
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds to the nearest pixel: 30 dp at density 1.33
        // is 39.9, plus 0.5 is 40.4, giving 40.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHoder = null;
        switch (viewType) {
            case TYPE_ERROR:
                // The error row is inflated from its own layout into the generic holder so
                // onBindErrorHolder can reach its children by id.
                viewHoder = new BaseViewHoder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_error, parent, false));
                break;
            default:
                viewHoder = mAdapter.onCreateViewHolder(parent, viewType);
                break;
        }
        return viewHoder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ERROR:
                // The cast holds because onCreateViewHolder builds a BaseViewHoder for this type.
                onBindErrorHolder((BaseViewHoder) holder, position);
                break;
            default:
                mAdapter.onBindViewHolder(holder, position);
                break;
        }
    }

    private void onBindErrorHolder(BaseViewHoder holder, int position) {
        ImageView img = holder.getViewById(R.id.image);
        // Sets the image to 80 dp by 80 dp on every bind.
        img.setLayoutParams(new LinearLayout.LayoutParams(dip2px(img.getContext(), 80), dip2px(img.getContext(), 80)));
        // -1 is the only case that hides the retry button. -1 and -5 are never produced by the
        // exception overloads and come only from notifyState(int). Any other negative code leaves
        // the views as inflated or as last bound.
        switch (state) {
            case -2:
                holder.setText(R.id.msg, img.getContext().getString(R.string.net_text1));
                holder.setBackgroundResource(R.id.image, R.drawable.icon_no_content);
                holder.getViewById(R.id.button).setVisibility(View.VISIBLE);
                break;
            case -1:
                holder.setText(R.id.msg, img.getContext().getString(R.string.net_text1));
                holder.setBackgroundResource(R.id.image, R.drawable.icon_no_content);
                holder.getViewById(R.id.button).setVisibility(View.GONE);
                break;
            case -4:
                holder.setText(R.id.msg, img.getContext().getString(R.string.net_text3));
                holder.setBackgroundResource(R.id.image, R.drawable.icon_no_network);
                holder.getViewById(R.id.button).setVisibility(View.VISIBLE);
                break;
            case -3:
                holder.setText(R.id.msg, img.getContext().getString(R.string.net_text1));
                holder.setBackgroundResource(R.id.image, R.drawable.icon_no_content);
                holder.getViewById(R.id.button).setVisibility(View.VISIBLE);
                break;
            case -5:
                holder.setText(R.id.msg, img.getContext().getString(R.string.net_text1));
                holder.setBackgroundResource(R.id.image, R.drawable.icon_no_network);
                holder.getViewById(R.id.button).setVisibility(View.VISIBLE);
                break;
        }
        // Without an error listener the button gets no click handler here, though it may still be
        // visible.
        if (l != null) {
            holder.getViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    l.onRetry();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // While in error, every position maps to TYPE_ERROR, and getItemCount below limits the
        // list to position 0.
        if (state < 0) {
            return TYPE_ERROR;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (state < 0) {
            return 1;
        }
        return mAdapter.getItemCount();
    }
}
