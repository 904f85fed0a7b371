/*
 * Recycler adapter that passes its context and optional interaction listener to
 * BaseCompleteRecyclerAdapter and leaves onBindBaseViewHoder empty, so no row data is bound here.
 */
package com.common.library.ui.view.adapter;

import android.content.Context;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;

/**
 * 功能介绍：应用于中间的弹出层的adapter
 */

public class CenterListPopuAdapter extends BaseCompleteRecyclerAdapter {
    public CenterListPopuAdapter(Context mContext) {
        super(mContext);
    }


    public CenterListPopuAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, Object data) {

    }
}
