/*
 * Shows coupons as a single-choice list with a check icon, using the same time, type and price
 * text as CouponAdapter. The selection lives in each bean's check flag. selCouponBean mirrors that
 * flag and is set both during binding and on a tap. clearSel unchecks everything, setSelDeft
 * checks the first coupon, and tapping an unchecked coupon moves the check and notifies the
 * listener with code 0.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.CouponBean;

public class CouponWindowAdapter extends BaseCompleteRecyclerAdapter<CouponBean> {

    public CouponWindowAdapter(Context mContext) {
        super(mContext);
    }

    public CouponWindowAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_coupon_window);
    }

    CouponBean selCouponBean;

    /**
     * Null when nothing is checked. After setSelDeft it changes only once the first row has been
     * bound again.
     */
    public CouponBean getSelCouponBean() {
        return selCouponBean;
    }

    /**
     * With an empty list it returns early, and selCouponBean is left as it was.
     */
    public void clearSel(){
        if(getDatas().size() == 0)return;
        for (CouponBean couponBean :getDatas()){
            couponBean.setCheck(false);
        }
        selCouponBean = null;
        notifyDataSetChanged();
    }

    /**
     * Unlike clearSel, this does not assign selCouponBean. The field moves to the first coupon at
     * the next bind of row 0, and the previous value stays until then.
     */
    public void setSelDeft(){
        if(getDatas().size() == 0)return;
            for (CouponBean couponBean :getDatas()){
                couponBean.setCheck(false);
            }
        getDatas().get(0).setCheck(true);
        notifyDataSetChanged();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int positon, final CouponBean bean) {
        View iconView = baseViewHoder.getViewById(R.id.iconView);
        if (bean.isCheck()) {
            // The selection is captured during binding; clearSel resets it.
            selCouponBean = bean;
            iconView.setBackgroundResource(R.drawable.gouxuan_true);
        } else {
            iconView.setBackgroundResource(R.drawable.gouxuan_false);
        }

        if (bean.getExpire_time().equals("0000-00-00 00:00:00")) {
            baseViewHoder.setText(R.id.timeTV, getContext().getString(R.string.coupon_text2));
        } else {
            baseViewHoder.setText(R.id.timeTV, bean.getCreated_at() + " - " + bean.getExpire_time());
        }

        if (bean.getCard_type() != null) {
            baseViewHoder.setText(R.id.typeTV, bean.getCard_type().getName());
            baseViewHoder.setText(R.id.infoTV, bean.getCard_type().getDesc());
            switch (bean.getCard_type().getType()) {
                case "1":
                    baseViewHoder.setText(R.id.priceTV, bean.getCard_type().getCondition().replace("-", getContext().getString(R.string.coupon_text4)));
                    break;
                case "2":
                    baseViewHoder.setText(R.id.priceTV, bean.getCard_type().getDiscount() + getContext().getString(R.string.coupon_text3));
                    break;
                case "3":
                    baseViewHoder.setText(R.id.priceTV, bean.getCard_type().getDeductible() + getContext().getString(R.string.coupon_text5));
                    break;
                default:
                    baseViewHoder.setText(R.id.priceTV, "");
                    break;
            }
        }

        baseViewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the coupon that is already checked does nothing and sends no event, so
                // the listener hears only real changes.
                if (!bean.isCheck()) {

                    if (selCouponBean != null)
                        selCouponBean.setCheck(false);

                    selCouponBean = bean;
                    selCouponBean.setCheck(true);
                    notifyDataSetChanged();
                    // The listener is called after the rebind has been requested. getListener is
                    // used with no null check, so a listener must be supplied for taps.
                    getListener().onInteraction(0, bean);
                }
            }
        });
    }
}
