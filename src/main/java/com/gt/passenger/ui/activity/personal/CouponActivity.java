/*
 * Pages through the user's coupons in a recycler list, fetching each page from the server and
 * feeding the parsed list to refreshData. The first page is requested with a cursor of "0", and
 * later pages use the id of the last coupon already in the adapter.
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
import com.gt.passenger.app.bean.CouponBean;
import com.gt.passenger.ui.adapter.CouponAdapter;
import com.gt.passenger.ui.adapter.LinearSpacingItemDecoration;

import java.util.List;

public class CouponActivity extends BaseRecyclerActivity<CouponBean> implements OnAppListener.OnInteractionListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The item decoration is registered before super.onCreate, while mPtrFrame and mTitle are
        // touched only after it returns; keep that order.
        setItemDecoration(new LinearSpacingItemDecoration(1, dip2px(17), true));
        super.onCreate(savedInstanceState);
        mPtrFrame.setBackgroundColor(0xfff7f7f7);
        mTitle.setText(getResources().getString(R.string.coupon_text1));

    }

    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new CouponAdapter(this, this);
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {
        if (pageIndex > 1) {
            // Requires the adapter to hold at least one coupon, since the last item's id is read
            // as the cursor for the next page.
            String id = mAdapter.getDatas().get(mAdapter.getDatas().size() - 1).getId();
            RequestTask.requestUserCard(TAG, 0, new RequestListener(false), "0", null, null, null, id, "" + pageSize);

        } else {
            RequestTask.requestUserCard(TAG, 0, new RequestListener(false), "0", null, null, null, "0", "" + pageSize);

        }
    }

    @Override
    public void onInteraction(int action, Object o) {

    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        // Every success is parsed as a coupon list, because the request id is not checked.
        List<CouponBean> datas = JSONTools.fromJson(data, new TypeToken<List<CouponBean>>() {
        });
        refreshData(datas);

    }
}
