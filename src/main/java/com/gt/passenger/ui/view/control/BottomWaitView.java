/*
 * Bottom panel that shows the assigned driver (portrait, name, credit score and plate number) from
 * an OrderReprotBean. setData stores the order, and the click handlers read that stored order.
 * Taps on the cancel button are passed to the listener, the portrait opens the driver details
 * screen, and the phone button starts a call to the driver's mobile number.
 */
package com.gt.passenger.ui.view.control;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.ui.activity.DriverInfoActivity;
import com.gt.passenger.ui.view.BaseViewGroup;

public class BottomWaitView extends BaseViewGroup {

    SimpleDraweeView imgView;
    TextView nameTV;
    TextView scoreTV;
    TextView codeTV;
    View cancelOrderButton;
    View faxiaoxiButton;
    View phoneButton;
    /**
     * Last order accepted by setData; null until one with a driver arrives.
     */
    OrderReprotBean bean;

    public BottomWaitView(Context context) {
        super(context);
    }

    public BottomWaitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomWaitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomWaitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreate(Context context) {
        View.inflate(context, R.layout.view_buttom_wait, this);
        initViews();
        initListener();
    }

    private void initListener() {

        // The message button is registered too, but onClick has no case for it, so its taps do
        // nothing here.
        setOnClick(imgView, faxiaoxiButton, phoneButton, cancelOrderButton);
    }

    private void initViews() {
        imgView = getViewById(R.id.imgView);
        nameTV = getViewById(R.id.nameTV);
        scoreTV = getViewById(R.id.scoreTV);
        codeTV = getViewById(R.id.codeTV);
        faxiaoxiButton = getViewById(R.id.faxiaoxiButton);
        phoneButton = getViewById(R.id.phoneButton);
        cancelOrderButton = getViewById(R.id.cancelOrderButton);

    }

    public void setData(OrderReprotBean data) {
        // Null data, or data with no driver, is ignored and the previous bean and texts stay on
        // screen.
        if (data == null || data.getDriver() == null) {
            return;
        }
        this.bean = data;
        imgView.setImageURI(this.bean.getDriver().getPortrait());
        nameTV.setText(this.bean.getDriver().getName());
        scoreTV.setText(this.bean.getDriver().getDriver_credit());
        // Assumes the driver has a car object; only the driver itself is null-checked above.
        codeTV.setText(this.bean.getDriver().getCar().getNumber());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelOrderButton: //取消订单
                getListener().onViewCallback(R.id.cancelOrderButton);
                break;
            case R.id.imgView://司机头像
                // Passes the stored bean as it is, which can still be null if setData never
                // accepted an order.
                getContext().startActivity(DriverInfoActivity.getIntent(getContext(), bean));
                break;
            case R.id.phoneButton://拨打司机电话
                if (bean == null || bean.getDriver() == null) {
                    return;
                }
                Intent intent = new Intent();
                // ACTION_CALL dials at once without the dialer's confirmation and needs the
                // CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + bean.getDriver().getMobile()));
                getContext().startActivity(intent);
                break;

        }
    }

}
