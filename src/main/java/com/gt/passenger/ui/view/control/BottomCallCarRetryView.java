/*
 * Bottom panel for retrying a car call. It inflates its layout, registers clicks on the retry and
 * tip buttons, and reports each click to the listener from the base class as the clicked view's
 * id.
 */
package com.gt.passenger.ui.view.control;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.gt.passenger.R;
import com.gt.passenger.ui.view.BaseViewGroup;

public class BottomCallCarRetryView extends BaseViewGroup{

	public BottomCallCarRetryView(Context context) {
		super(context);
	}

	public BottomCallCarRetryView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public BottomCallCarRetryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BottomCallCarRetryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onCreate(Context context) {
		inflate(context, R.layout.view_buttom_callcar_retry, this);
		initViews();
	}

	private void initViews() {
		setOnClick(R.id.retryButton, R.id.tipButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Passes the raw view id on, so the receiver must compare it against R.id.retryButton and
		// R.id.tipButton to tell the two buttons apart.
		getListener().onViewCallback(v.getId());
	}
}
