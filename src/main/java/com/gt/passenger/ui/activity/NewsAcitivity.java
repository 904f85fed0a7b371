/*
 * Shows a news list with a fixed bottom view, filled with placeholder rows instead of loaded data.
 */
package com.gt.passenger.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.activity.BaseRecyclerActivity;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.item.NewsItem;
import com.gt.passenger.ui.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsAcitivity extends BaseRecyclerActivity<NewsItem> implements OnAppListener.OnInteractionListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPtrFrame.setBackgroundColor(0xFFF7F7F7);
        // Inflates the news_bottom layout into the base class's bottom container at full width and
        // wrap-content height.
        View news_bottom = View.inflate(this, R.layout.news_bottom, null);
        mButtom_root.addView(news_bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new NewsAdapter(this, this);
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {
        hideLoadingView();
        List<NewsItem> datas = new ArrayList<>();
        datas.add(new NewsItem("", 1));
        datas.add(new NewsItem("", 1));
        datas.add(new NewsItem("", 2));
        datas.add(new NewsItem("", 2));
        refreshData(datas);
    }

    @Override
    public void onInteraction(int action, Object o) {

    }
}
