/*
 * Displays the user's coupons for reading only. Each row shows the validity period, the card
 * type's name and description, and a price line built according to the card type. No tap handler
 * is set, so rows are not selectable.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.CouponBean;

public class CouponAdapter extends BaseCompleteRecyclerAdapter<CouponBean> {

    public CouponAdapter(Context mContext) {
        super(mContext);
    }

    public CouponAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }



    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_coupon);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int positon, CouponBean couponBean) {
        baseViewHoder.getViewById(R.id.priceRoot);
        // A coupon whose expiry is the all-zero timestamp shows the coupon_text2 string instead of
        // a date range. Any other coupon shows "created - expire".
        if (couponBean.getExpire_time().equals("0000-00-00 00:00:00")) {
            baseViewHoder.setText(R.id.timeTV, getContext().getString(R.string.coupon_text2));
        } else {
            baseViewHoder.setText(R.id.timeTV, couponBean.getCreated_at() + " - " + couponBean.getExpire_time());
        }

        if (couponBean.getCard_type() != null) {
            baseViewHoder.setText(R.id.typeTV, couponBean.getCard_type().getName());
            baseViewHoder.setText(R.id.infoTV, couponBean.getCard_type().getDesc());
            // Types 1, 2 and 3 set the price text; any other type clears it. A null type throws.
            switch (couponBean.getCard_type().getType()) {
                case "1":
                    // For type 1, every "-" in the condition is replaced by the coupon_text4
                    // string. Example: the condition "50-10" becomes "50", that text, then "10".
                    baseViewHoder.setText(R.id.priceTV, couponBean.getCard_type().getCondition().replace("-", getContext().getString(R.string.coupon_text4)));
                    break;
                case "2":
                    // Type 2 appends the coupon_text3 string after the discount, and type 3
                    // appends the coupon_text5 string after the deductible amount.
                    baseViewHoder.setText(R.id.priceTV, couponBean.getCard_type().getDiscount() + getContext().getString(R.string.coupon_text3));
                    break;
                case "3":
                    baseViewHoder.setText(R.id.priceTV, couponBean.getCard_type().getDeductible() + getContext().getString(R.string.coupon_text5));
                    break;
                default:
                    baseViewHoder.setText(R.id.priceTV, "");
                    break;
            }
        }
    }
}
