/*
 * Shows the user's past trips as a paged list of OrderBean entries fetched from the server. The
 * first page is requested with cursor "0" and each later page with the _id of the last order
 * already shown, so each page follows on from what the adapter holds. Every successful response
 * becomes the next batch passed to refreshData.
 */
package com.gt.passenger.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.common.library.listener.OnAppListener;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.ui.activity.BaseRecyclerActivity;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.OrderBean;
import com.gt.passenger.ui.adapter.HistoryTripAdapter;
import com.gt.passenger.ui.adapter.LinearSpacingItemDecoration;

import java.util.List;

public class HistoryTripActivity extends BaseRecyclerActivity<OrderBean> implements OnAppListener.OnInteractionListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The decoration is registered before super.onCreate, and styling of the frame and title
        // waits until after it.
        setItemDecoration(new LinearSpacingItemDecoration(1, dip2px(20), true));
        super.onCreate(savedInstanceState);
        mPtrFrame.setBackgroundColor(0xfff7f7f7);
        mTitle.setText(getResources().getString(R.string.history_trip_text1));
    }

    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new HistoryTripAdapter(this, this);
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {
        if (pageIndex > 1) {
            // Uses get_id rather than getId, and the adapter must already contain an order at this
            // point.
            String id = mAdapter.getDatas().get(mAdapter.getDatas().size() - 1).get_id();
            RequestTask.requestGetOrderList(TAG, 0, new RequestListener(false), id, "" + pageSize);

        } else {
            RequestTask.requestGetOrderList(TAG, 0, new RequestListener(false), "0", "" + pageSize);

        }
    }

    @Override
    public void onInteraction(int action, Object o) {

    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        // The response is parsed as an order list whatever the request id.
        List<OrderBean> datas = JSONTools.fromJson(data, new TypeToken<List<OrderBean>>() {
        });
        refreshData(datas);

    }
}
