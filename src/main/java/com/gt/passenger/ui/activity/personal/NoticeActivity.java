/*
 * Displays notices in a recycler list styled like the other personal-section lists. Loading makes
 * no server call: request hides the loading view and passes refreshData a list of three NoticeBean
 * objects built with the default constructor, whatever page index is asked for.
 */
package com.gt.passenger.ui.activity.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.activity.BaseRecyclerActivity;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.NoticeBean;
import com.gt.passenger.ui.adapter.LinearSpacingItemDecoration;
import com.gt.passenger.ui.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseRecyclerActivity<NoticeBean> implements OnAppListener.OnInteractionListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The decoration is added before super.onCreate, and the frame and title are adjusted
        // after it.
        setItemDecoration(new LinearSpacingItemDecoration(1, dip2px(20), true));
        super.onCreate(savedInstanceState);
        mPtrFrame.setBackgroundColor(0xfff7f7f7);
        mTitle.setText(getResources().getString(R.string.notice_text1));
    }

    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new NoticeAdapter(this, this);
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {
        hideLoadingView();
        // Uses a raw List type, so the beans go in unchecked; each one is built with the
        // no-argument constructor.
        List noticeBeans = new ArrayList();
        noticeBeans.add(new NoticeBean());
        noticeBeans.add(new NoticeBean());
        noticeBeans.add(new NoticeBean());
        refreshData(noticeBeans);

    }

    @Override
    public void onInteraction(int action, Object o) {

    }


}
