/*
 * Shows one driver's portrait, name and credit from the OrderReprotBean passed in the intent,
 * above a paged list of comments loaded through the base recycler activity. getIntent builds the
 * launch intent, and onCreate reads the same data extra back before initData fills the header. The
 * base class calls request for each page, RequestTask fetches the comments, and httpOnSuccess
 * parses the JSON array into OrdeCommentBean items handed to refreshData.
 */
package com.gt.passenger.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.common.library.listener.OnAppListener;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.ui.activity.BaseActivity;
import com.common.library.ui.activity.BaseRecyclerActivity;
import com.common.library.ui.view.adapter.base.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.OrdeCommentBean;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.ui.adapter.DriverInfoAdapter;
import com.gt.passenger.ui.adapter.LinearSpacingItemDecoration2;

import java.util.List;

/**
 * 司机信息
 */

public class DriverInfoActivity extends BaseRecyclerActivity<OrdeCommentBean> implements OnAppListener.OnInteractionListener {

    SimpleDraweeView imgView;//头像
    TextView nameTV;//名称
    TextView scoreTV;//评价
    TextView countTV;//订单数量

    OrderReprotBean mOrderReprotBean;

    /**
     * Stores the bean under data, the key onCreate reads back with getSerializableExtra.
     */
    public static Intent getIntent(Context context, OrderReprotBean mBean) {
        Intent intent = new Intent(context, DriverInfoActivity.class);
        intent.putExtra("data", mBean);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setItemDecoration(new LinearSpacingItemDecoration2(1, dip2px(34), false, true));

        super.onCreate(savedInstanceState);
        mOrderReprotBean = (OrderReprotBean) getIntent().getSerializableExtra("data");

        // 设置背景颜色
        mPtrFrame.setBackgroundColor(Color.WHITE);

        mTitle.setText(getText(R.string.driverinfo_text1));

        // Inflates the driver header into the top area before the header views below are looked
        // up.
        mTop_root.addView(View.inflate(this, R.layout.activity_driverinfo, null));

        imgView = getViewById(R.id.imgView);
        nameTV = getViewById(R.id.nameTV);
        scoreTV = getViewById(R.id.scoreTV);
        countTV = getViewById(R.id.countTV);
        initData();
    }

    private void initData() {
        // The header stays empty when the report has no driver.
        if (mOrderReprotBean.getDriver() != null) {
            imgView.setImageURI(mOrderReprotBean.getDriver().getPortrait());
            nameTV.setText(mOrderReprotBean.getDriver().getName());
            scoreTV.setText(mOrderReprotBean.getDriver().getDriver_credit());
        }
    }



    @Override
    protected BaseRecyclerAdapter buildAdapter() {
        return new DriverInfoAdapter(this, this);
    }

    @Override
    protected void request(int pageIndex, boolean isAutoRefresh) {
        // The order's id tells the server whose comments to list. Pages after the first pass the
        // id of the last loaded comment as the cursor; for example, with 20 comments loaded, page
        // 2 sends the id of the 20th. The first page sends null to start from the top, and both
        // ask for pageSize items.
        if (pageIndex > 1) {
            //以已有数据最后一条的id继续加载
            String last_comment_id = mAdapter.getDatas().get(mAdapter.getDatas().size() - 1).getId();
            RequestTask.requestGetOrdeComment(TAG, 0, new RequestListener(false), mOrderReprotBean.get_id(), last_comment_id, pageSize + "");
        } else {
            RequestTask.requestGetOrdeComment(TAG, 0, new RequestListener(false), mOrderReprotBean.get_id(), null, pageSize + "");
        }
    }


    @Override
    public void onInteraction(int action, Object o) {

    }


    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        // The unchecked parse relies on the response data being a JSON array of comments; the
        // parsed list goes to refreshData.
        List<OrdeCommentBean> datas = JSONTools.fromJson(data, new TypeToken<List<OrdeCommentBean>>() {
        });
        refreshData(datas);
    }

    @Override
    public void httpOnError(int what, int error, String message, ResponseStatusBean bean) {
        super.httpOnError(what, error, message, bean);

    }

}
