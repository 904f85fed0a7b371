/*
 * Bottom panel with a single cancel-order button. onCreate inflates the layout and registers the
 * button, and onClick forwards that click to the base class's listener as R.id.cancelOrderButton.
 */
package com.gt.passenger.ui.view.control;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.gt.passenger.R;
import com.gt.passenger.ui.view.BaseViewGroup;

public class BottomCallCarView extends BaseViewGroup{

	public BottomCallCarView(Context context) {
		super(context);
	}

	public BottomCallCarView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public BottomCallCarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BottomCallCarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	View cancelOrderButton;

	@Override
	protected void onCreate(Context context) {
		inflate(context, R.layout.view_buttom_callcar, this);
		initViews();
	}

	private void initViews() {
		cancelOrderButton = getViewById(R.id.cancelOrderButton) ;
		setOnClick(cancelOrderButton);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only cancelOrderButton is registered here, so the switch has one case. Any other id that
		// arrives is ignored and the listener is not called.
		switch (v.getId()) {
			case R.id.cancelOrderButton :
				getListener().onViewCallback(R.id.cancelOrderButton);
				break;
		}
	}
}
