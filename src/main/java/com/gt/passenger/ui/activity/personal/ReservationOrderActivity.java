/*
 * Shows a list screen built on BaseRecyclerActivity, with ReservationOrderAdapter building the
 * rows and this activity passed as their interaction listener; the base class supplies the title
 * and mPtrFrame container.
 */
package com.gt.passenger.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.activity.BaseRecyclerActivity;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.ui.adapter.LinearSpacingItemDecoration;
import com.gt.passenger.ui.adapter.ReservationOrderAdapter;

public class ReservationOrderActivity extends BaseRecyclerActivity implements OnAppListener.OnInteractionListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The 20dp spacing decoration is registered before super.onCreate runs, while mPtrFrame
        // and mTitle are used only after it.
        setItemDecoration(new LinearSpacingItemDecoration(1, dip2px(20), true));
        super.onCreate(savedInstanceState);
        mPtrFrame.setBackgroundColor(0xFFF7F7F7);
        mTitle.setText(getResources().getString(R.string.reservation_order_text1));
    }

    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new ReservationOrderAdapter(this, this);
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {

    }

    @Override
    public void onInteraction(int action, Object o) {

    }
}
