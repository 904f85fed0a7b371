/*
 * Lists NoticeBean items in a single notice row layout under view type 0. onBindBaseViewHoder sets
 * nothing and attaches no click handling, so every row shows its layout exactly as inflated.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.NoticeBean;

public class NoticeAdapter extends BaseCompleteRecyclerAdapter<NoticeBean> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    public NoticeAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_notice);
    }

    /**
     * The bean is not read, so no per-notice data reaches the row.
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, NoticeBean bean) {

    }
}
