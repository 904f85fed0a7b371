/*
 * Shows a list of StringBean entries as single text rows in one layout. A tap on a row is passed
 * to the interaction listener with code 0 and the tapped bean.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.StringBean;

public class CameraBottomAdapter extends BaseCompleteRecyclerAdapter<StringBean> {

    public CameraBottomAdapter(Context mContext) {
        super(mContext);
    }

    public CameraBottomAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_phone_bottom);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int positon, final StringBean o) {
        baseViewHoder.setText(R.id.contentTV,o.getText());
        baseViewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result of getListener is used with no null check, so a listener must be
                // available whenever rows can be tapped.
                getListener().onInteraction(0,o);
            }
        });
    }
}
