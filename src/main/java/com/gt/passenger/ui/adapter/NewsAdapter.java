/*
 * Gives each NewsItem one of two message row layouts based on its type, 1 or 2. No data is bound,
 * so each row shows its layout's content as inflated.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.item.NewsItem;

public class NewsAdapter  extends BaseCompleteRecyclerAdapter<NewsItem> {

    public NewsAdapter(Context context) {
        super(context);
    }

    public NewsAdapter(Context context, OnAppListener.OnInteractionListener listener) {
        super(context, listener);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getType();
    }

    /**
     * Registers layouts for types 1 and 2 only; an item of any other type has no layout registered
     * here.
     */
    @Override
    protected void setItemLayout() {
        addItemLayout(1, R.layout.item_news_my);
        addItemLayout(2, R.layout.item_news_you);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder viewHoder, int position, NewsItem newsItem) {

    }
}
