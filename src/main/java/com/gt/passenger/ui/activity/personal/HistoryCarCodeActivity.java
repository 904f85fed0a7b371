/*
 * Lists previously issued car codes page by page. The first page uses a cursor of "0", each later
 * page uses the id of the last code already loaded, and the page size is sent as a string. Each
 * successful response is parsed into CarCodeBean items and handed to refreshData.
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
import com.gt.passenger.app.bean.CarCodeBean;
import com.gt.passenger.ui.adapter.HistoryCarCodeAdapter;
import com.gt.passenger.ui.adapter.LinearSpacingItemDecoration;

import java.util.List;

public class HistoryCarCodeActivity extends BaseRecyclerActivity<CarCodeBean> implements OnAppListener.OnInteractionListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The decoration is set before super.onCreate, and the frame background and title are set
        // only after it.
        setItemDecoration(new LinearSpacingItemDecoration(1, dip2px(20), true));
        super.onCreate(savedInstanceState);
        mPtrFrame.setBackgroundColor(0xfff7f7f7);
        mTitle.setText(getResources().getString(R.string.historycarcode_text1));
    }

    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new HistoryCarCodeAdapter(this, this);
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {
        if (pageIndex > 1) {
            // Assumes the adapter is non-empty whenever a page beyond the first is requested.
            String id = mAdapter.getDatas().get(mAdapter.getDatas().size() - 1).getId();
            RequestTask.requestGetCarCodeList(TAG, 0, new RequestListener(false), id, "" + pageSize);

        } else {
            RequestTask.requestGetCarCodeList(TAG, 0, new RequestListener(false), "0", "" + pageSize);

        }
    }

    @Override
    public void onInteraction(int action, Object o) {

    }
    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        // The request id is ignored, so any success is treated as a car-code list.
        List<CarCodeBean> datas = JSONTools.fromJson(data, new TypeToken<List<CarCodeBean>>() {
        });
        refreshData(datas);

    }
}
