/*
 * Bottom panel for a finished trip. setData fills in the driver's portrait, name, score, plate
 * number and price from an OrderReprotBean and keeps the bean for click handling. Tapping the
 * portrait opens the driver info screen, the phone button calls the driver's mobile number, and
 * the evaluate button shows a rating popup. When that popup reports back through OnWindowBack, the
 * panel forwards code 1000 to the base class's listener.
 */
package com.gt.passenger.ui.view.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.common.library.ui.view.window.CenterPopuWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.OrderReprotBean;
import com.gt.passenger.ui.activity.DriverInfoActivity;
import com.gt.passenger.ui.view.BaseViewGroup;
import com.gt.passenger.ui.view.window.EvaluateWindow;

public class BottomFinishView extends BaseViewGroup implements CenterPopuWindow.OnBackListener{

	public BottomFinishView(Context context) {
		super(context);
	}

	public BottomFinishView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public BottomFinishView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BottomFinishView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	SimpleDraweeView imgView;
	TextView nameTV;
	TextView scoreTV;
	TextView codeTV;
	View faxiaoxiButton;
	View phoneButton;
	TextView priceTV;
	View evaluateButton;

	@Override
	protected void onCreate(Context context) {
		inflate(context, R.layout.view_buttom_finish, this);
		initViews();
		initListener();
	}

	private void initListener() {
		setOnClick(imgView, faxiaoxiButton, phoneButton, evaluateButton);
	}

	private void initViews() {
		imgView = getViewById(R.id.imgView) ;
		nameTV = getViewById(R.id.nameTV) ;
		scoreTV = getViewById(R.id.scoreTV) ;
		codeTV = getViewById(R.id.codeTV) ;
		faxiaoxiButton = getViewById(R.id.faxiaoxiButton) ;
		phoneButton = getViewById(R.id.phoneButton) ;
		priceTV = getViewById(R.id.priceTV) ;
		evaluateButton = getViewById(R.id.evaluateButton) ;
	}
	EvaluateWindow mEvaluateWindow;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.evaluateButton :
				// The popup is built once and reused. Building it casts the context, so this view
				// must live in an Activity context. It registers this panel as back listener with
				// tag 0.
				if(mEvaluateWindow==null) {
					mEvaluateWindow = new EvaluateWindow((Activity)getContext());
					mEvaluateWindow.setOnBackListener(this, 0);
				}
				// Set again before every show, so the popup gets the bean from the latest accepted
				// setData call.
				mEvaluateWindow.setData(bean);
				mEvaluateWindow.showPopupWindow();
				break;
			case R.id.imgView :
				getContext().startActivity(DriverInfoActivity.getIntent(getContext(), bean));
				break;
			case R.id.phoneButton :
				// Without an accepted bean and driver there is no number to dial, so the tap does
				// nothing. ACTION_CALL places the call directly and needs the call permission.
				if(bean!=null&&bean.getDriver()!=null){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + bean.getDriver().getMobile()));
					getContext().startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void OnWindowBack(int tag, int action, Object data) {
		// Tag, action and data are ignored, so every callback from the popup becomes the same code
		// 1000.
		getListener().onViewCallback(1000);
	}
	OrderReprotBean bean;
	public void setData(OrderReprotBean data){
		// Incomplete input is dropped as a whole: the previous bean and the shown texts stay as
		// they were.
		if (data == null||data.getDriver()==null)
			return;
		bean = data;
		imgView.setImageURI(bean.getDriver().getPortrait());
		nameTV.setText(bean.getDriver().getName());
		scoreTV.setText(bean.getDriver().getDriver_credit());
		codeTV.setText(bean.getDriver().getCar().getNumber());
		priceTV.setText(bean.getReal_price());
	}
}
