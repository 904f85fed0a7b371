/*
 * Driver card panel. setData fills in the portrait, name, score, plate and price and keeps the
 * bean. A portrait tap opens the driver info screen, and the phone button calls the driver. No
 * click here is forwarded to the base class's listener.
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

public class BottomPayCashView extends BaseViewGroup{

	public BottomPayCashView(Context context) {
		super(context);
	}

	public BottomPayCashView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public BottomPayCashView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BottomPayCashView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	SimpleDraweeView imgView;
	TextView nameTV;
	TextView scoreTV;
	TextView codeTV;
	View faxiaoxiButton;
	View phoneButton;
	TextView priceTV;

	@Override
	protected void onCreate(Context context) {
		inflate(context, R.layout.view_buttom_paycash, this);
		initViews();
		initListener();
	}

	private void initListener() {
		setOnClick(imgView, faxiaoxiButton, phoneButton);
	}

	private void initViews() {
		imgView = getViewById(R.id.imgView) ;
		nameTV = getViewById(R.id.nameTV) ;
		scoreTV = getViewById(R.id.scoreTV) ;
		codeTV = getViewById(R.id.codeTV) ;
		faxiaoxiButton = getViewById(R.id.faxiaoxiButton) ;
		phoneButton = getViewById(R.id.phoneButton) ;
		priceTV = getViewById(R.id.priceTV) ;
	}

	public void setData(OrderReprotBean data){
		// Null data or a missing driver leaves the previous bean and texts in place.
		if (data==null||data.getDriver()==null)
			return;
		bean = data;
		imgView.setImageURI(bean.getDriver().getPortrait());
		nameTV.setText(bean.getDriver().getName());
		scoreTV.setText(bean.getDriver().getDriver_credit());
		codeTV.setText(bean.getDriver().getCar().getNumber());
		priceTV.setText(bean.getReal_price());
	}

	OrderReprotBean bean;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.imgView :
				// Passes the bean from the last accepted setData call, or null if none was
				// accepted.
				getContext().startActivity(DriverInfoActivity.getIntent(getContext(), bean));
				break;
			case R.id.phoneButton :
				// Dials only when a driver is known. ACTION_CALL places the call directly and
				// needs the call permission.
				if(bean!=null&&bean.getDriver()!=null){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + bean.getDriver().getMobile()));
					getContext().startActivity(intent);
				}
				break;
		}
	}
}
