/*
 * Bottom panel for starting a ride request, showing start and end locations and a two-way
 * trip-type selector. Taps on either location field go to the base class's listener by id. The
 * host can then push a place back through setStartLocation or setEndLocation, which also keep the
 * LocationBean for later reads. The trip type is held in mTripType and changes only through
 * changeTripType.
 */
package com.gt.passenger.ui.view.control;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gt.passenger.R;
import com.gt.passenger.app.bean.LocationBean;
import com.gt.passenger.ui.view.BaseViewGroup;

public class BottomCallView extends BaseViewGroup{

	public BottomCallView(Context context) {
		super(context);
	}

	public BottomCallView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public BottomCallView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BottomCallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	View atonceButton;
	TextView atonceTV;
	View atonceSelete;
	View orderButton;
	TextView orderTV;
	View orderSelete;
	TextView startPosTV;
	TextView endPosTV;

	@Override
	protected void onCreate(Context context) {
		inflate(context, R.layout.view_buttom_call, this);
		initViews();
		// Must come after initViews, because changeTripType touches the looked-up views. Since
		// mTripType starts at 0, this call passes the change check and draws the first tab as
		// selected.
		changeTripType(1);
	}

	private void initViews() {
		atonceButton = getViewById(R.id.atonceButton) ;
		atonceTV =  getViewById(R.id.atonceTV) ;
		atonceSelete = getViewById(R.id.atonceSelete) ;
		orderButton =  getViewById(R.id.orderButton) ;
		orderTV = getViewById(R.id.orderTV) ;
		orderSelete =  getViewById(R.id.orderSelete) ;
		startPosTV = getViewById(R.id.startPosTV) ;
		endPosTV = getViewById(R.id.endPosTV);
		// A hint shows while the field's text is empty, which is what the setters produce for a
		// null bean.
		startPosTV.setHint(R.string.main_text6);
		endPosTV.setHint(R.string.main_text7);
		setOnClick(atonceButton, orderButton, startPosTV, endPosTV);
	}

	LocationBean mStartLocation;
	LocationBean mEndLocation;
	/**
	 * Stores the bean as given, including null, and mirrors it in the field. Null clears the text
	 * so the hint returns; otherwise the bean's show text is displayed.
	 */
	public void setStartLocation(LocationBean bean){
		mStartLocation = bean;
		if (mStartLocation==null)
			startPosTV.setText("");
		else
			startPosTV.setText(mStartLocation.getShowText());
	}
	public void setEndLocation(LocationBean bean){
		mEndLocation = bean;
		if (mEndLocation==null)
			endPosTV.setText("");
		else
			endPosTV.setText(mEndLocation.getShowText());
	}
	public LocationBean getEndLocation() {
		return mEndLocation;
	}

	public LocationBean getStartLocation() {
		return mStartLocation;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.atonceButton :
				changeTripType(1);
				break;
			case R.id.startPosTV :
				getListener().onViewCallback(R.id.startPosTV);
				break;
			case R.id.endPosTV :
				getListener().onViewCallback(R.id.endPosTV);
				break;
		}
	}
	int mTripType;
	// 1 = ride now, 2 = booked ride
	private void changeTripType(int type) {
		// Skips work when the type is unchanged. A value other than 1 or 2 is still stored but
		// changes no view.
		if(mTripType != type) {
			mTripType = type;
			switch (type) {
				case 1:
					atonceSelete.setVisibility(View.VISIBLE);
					atonceTV.setSelected(true);
					orderSelete.setVisibility(View.INVISIBLE);
					orderTV.setSelected(false);
					break;
				case 2:
					orderSelete.setVisibility(View.VISIBLE);
					orderTV.setSelected(true);
					atonceSelete.setVisibility(View.INVISIBLE);
					atonceTV.setSelected(false);
					break;
			}
		}
	}
}
