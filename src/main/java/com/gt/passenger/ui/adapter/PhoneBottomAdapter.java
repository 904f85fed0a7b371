/*
 * Lists StringBean entries as one line of text each, and reports a tapped entry to the interaction
 * listener with code 0 and its bean.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.StringBean;

public class PhoneBottomAdapter extends BaseCompleteRecyclerAdapter<StringBean> {
    public PhoneBottomAdapter(Context context) {
        super(context);
    }

    public PhoneBottomAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_phone_bottom);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, final StringBean o) {
        // Joins subText and text with a colon and six spaces; for example, subText "Home" and text
        // "123" show "Home:      123". The bean is final so the click listener can capture it.
        viewHoder.setText(R.id.contentTV, o.getSubText() + ":      " + o.getText());
        viewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteraction(0, o);
            }
        });
    }
}
