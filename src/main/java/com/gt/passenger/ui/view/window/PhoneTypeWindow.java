/*
 * Shows a bottom popup list of StringBean rows drawn by PhoneBottomAdapter, with vertical dividers
 * between rows. The adapter gets this window as its interaction listener, so onInteraction
 * receives each interaction, passes tag, action and extra on to l, and then closes the window.
 */
package com.gt.passenger.ui.view.window;

import android.app.Activity;
import android.support.v7.widget.DividerItemDecoration;

import com.common.library.listener.OnAppListener;
import com.common.library.ui.view.adapter.base.BaseCompleteRecyclerAdapter;
import com.common.library.ui.view.window.BaseBottomListWindow;
import com.gt.passenger.app.bean.StringBean;
import com.gt.passenger.ui.adapter.PhoneBottomAdapter;

public class PhoneTypeWindow extends BaseBottomListWindow<StringBean> implements OnAppListener.OnInteractionListener {

	public PhoneTypeWindow(Activity context) {
		super(context);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
	}

	@Override
	protected BaseCompleteRecyclerAdapter buildAdapter() {
		return new PhoneBottomAdapter(getContext() , this);
	}

	@Override
	public void onInteraction(int action, Object extra) {
		// l is called before dismiss, so it runs while the window is still showing.
		l.OnWindowBack(tag, action, extra);
		dismiss();
	}

}
