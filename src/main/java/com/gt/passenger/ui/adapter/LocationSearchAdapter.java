/*
 * Shows location search results that mix two row kinds, chosen by each SearchItem's type. Type 0
 * uses a map-location row and type 2 a result row built from a SearchBean. A tap on the type 0 row
 * reports code 0 with no payload; a tap on a result reports code 1 with its SearchBean.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.SearchBean;
import com.gt.passenger.app.item.SearchItem;

public class LocationSearchAdapter extends BaseCompleteRecyclerAdapter<SearchItem> {

    public LocationSearchAdapter(Context context) {
        super(context);
    }

    public LocationSearchAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }


    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_maploction);
        addItemLayout(2, R.layout.item_view_loction_search);
    }

    /**
     * The view type comes straight from the item, so it matches a layout registered above only
     * when the type is 0 or 2.
     */
    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int p, SearchItem item) {
        // Branches on the same type getItemViewType returns for position p. Types other than 0 and
        // 2 bind nothing.
        switch (getItemViewType(p)) {
            case 0:

                viewHoder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getListener().onInteraction(0, null);
                    }
                });
                break;
            case 2:
                // The bean is cast to SearchBean, so type 2 items must carry one. It is final so
                // the click listener can capture it.
                final SearchBean bean = (SearchBean) item.getBean();
                // The title comes from the main text of the structured formatting and the subtitle
                // from the description.
                viewHoder.setText(R.id.titleValue, bean.getStructured_formatting().getMain_text());
                viewHoder.setText(R.id.subTitleValue, bean.getDescription());

                viewHoder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getListener().onInteraction(1, bean);
                    }
                });
                break;
        }


    }
}
