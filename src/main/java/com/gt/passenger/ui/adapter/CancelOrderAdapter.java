/*
 * Lists cancellation reasons as chips, and one reason is checked at a time. Each CancelReasonBean
 * holds its own check flag. Binding paints the chip from that flag and records the checked bean in
 * selCancelReasonBean. A tap moves the flag to the tapped bean and rebinds every row with
 * notifyDataSetChanged. Because of this, getSelCancelReasonBean reflects the last bind pass, not
 * the tap itself.
 */
package com.gt.passenger.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.BaseViewHoder;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.CancelReasonBean;

import me.grantland.widget.AutofitTextView;

public class CancelOrderAdapter extends BaseCompleteRecyclerAdapter<CancelReasonBean> {

    public CancelOrderAdapter(Context mContext) {
        super(mContext);
    }

    public CancelOrderAdapter(Context mContext, OnAppListener.OnInteractionListener listener) {
        super(mContext, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(0, R.layout.item_view_cancelorder_reason);
    }

    /**
     * Assigned only while a checked row is being bound, so it stays null until a checked bean has
     * been bound at least once.
     */
    CancelReasonBean selCancelReasonBean;

    public CancelReasonBean getSelCancelReasonBean() {
        // Returns a fresh empty bean instead of null when nothing has been selected, so callers
        // can read it without a null check.
        return selCancelReasonBean == null?new CancelReasonBean():selCancelReasonBean;
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder baseViewHoder, int i, final CancelReasonBean bean) {
        AutofitTextView textTV = baseViewHoder.getViewById(R.id.textTV);
        if(bean.isCheck()){
            selCancelReasonBean = bean;
            textTV.setTextColor(0xfffd8c02);
            textTV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_fa8c02_1));
        }else{
            textTV.setTextColor(0xff9b99a9);
            textTV.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_d7d7d7_1));
        }
        textTV.setText(bean.getReason(textTV.getContext()));
        baseViewHoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reason that is already checked does nothing, so a tap can never
                // clear the selection.
                if(!bean.isCheck()){
                    // The old bean is unchecked before the new one is checked, which keeps at most
                    // one reason checked. The rebind that follows then points selCancelReasonBean
                    // at the new bean.
                    if(selCancelReasonBean != null) selCancelReasonBean.setCheck(false);
                    bean.setCheck(true);
                    notifyDataSetChanged();
                }
            }
        });
    }
}
