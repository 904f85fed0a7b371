/*
 * Shows selectable languages, one LanguageBean per row. Each row's text color depends on its
 * checked flag, and a tap reports the row's bean to the adapter's interaction listener with code
 * 0.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.net.bean.LanguageBean;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;

public class LanguageListAdapter extends BaseCompleteRecyclerAdapter<LanguageBean> {

    public LanguageListAdapter(Context context) {
        super(context);
    }

    public LanguageListAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_language_list);
    }

    /**
     * Both branches set a color, so a reused row view never keeps the color of the item it showed
     * before. Checked beans get one opaque ARGB color and unchecked beans another.
     */
    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, LanguageBean languageBean) {
        TextView textTV = viewHoder.getViewById(R.id.textTV);
        if(languageBean.isCheck()){
            textTV.setTextColor(0xFFFFA500);
        } else{
            textTV.setTextColor(0xFF34495E);
        }
        viewHoder.setText(R.id.textTV, languageBean.getLanguageString());

        // A new listener replaces the old one on each bind, so a recycled row always reports the
        // bean it was bound to last.
        viewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteraction(0, languageBean);
            }
        });
    }
}
