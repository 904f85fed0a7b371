/*
 * Shows personal-page tabs, each PersonalTabBean giving an icon resource and a label. A tap on a
 * tab is reported to the interaction listener with code 0 and that tab's bean.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.PersonalTabBean;

public class PersonalAdapter extends BaseCompleteRecyclerAdapter<PersonalTabBean> {
    public PersonalAdapter(Context context) {
        super(context);
    }

    public PersonalAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.view_personal_tab);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, PersonalTabBean bean) {
        viewHoder.setImageResource(R.id.iconView, bean.getIconID());
        viewHoder.setText(R.id.textTV, bean.getText());
        // The click listener goes on contentView inside the row rather than on the whole itemView,
        // so only taps on that view are reported. It is replaced on every bind, so it reports the
        // bean currently bound.
        viewHoder.getViewById(R.id.contentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteraction(0, bean);
            }
        });

    }
}
