/*
 * Drives an SMS-code login screen. The code input view calls back with action 0 to request a code
 * for the entered phone, and the login button sends the phone and code as a login request. Both go
 * through RequestTask with request ids 0 (code) and 1 (login), and results come back to
 * httpOnSuccess and httpOnError keyed by that id. A sent code starts a countdown; a successful
 * login stores the LoginBean in UserInfoManage, closes this screen and may open
 * ModifyUserDataActivity. The requests are tagged TAG + "code" and TAG + "login" so onDestroy can
 * cancel each one.
 */
package com.gt.passenger.ui.activity.start;

import android.content.Intent;
import android.view.View;

import com.common.library.listener.OnAppListener;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpQueue;
import com.common.library.net.bean.LoginBean;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.Logger;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.ui.view.CodeInputView;
import com.gt.passenger.ui.view.PhoneInputView;

public class LogInActivity extends BaseTitleBarActivity implements OnAppListener.OnViewListener {

	PhoneInputView mPhoneInputView;
	CodeInputView mCodeInputView;
	View login_Button;
	View register_Button;

	@Override
	protected int buildContentViewID() {
		return R.layout.activity_login;
	}

	@Override
	protected void init() {
		mTitle.setText(getResources().getText(R.string.login_button2));
		initViews();
		initListener();
	}

	private void initListener() {
		mCodeInputView.setOnViewListener(this);
		setOnClick(new View[]{login_Button, register_Button});
	}

	private void initViews() {
		mPhoneInputView = getViewById(R.id.PhoneInputView);
		mCodeInputView = getViewById(R.id.CodeInputView);
		login_Button = getViewById(R.id.login_Button);
		register_Button = getViewById(R.id.register_Button);
	}

	@Override
	public void onViewCallback(int action, Object... objects) {
		// Only action 0, the code view's send request, is handled; other actions are ignored.
		switch (action) {
			case 0:
				String phoneStr = mPhoneInputView.getPhoneString();
				if (StringTools.isNull(phoneStr)) {
					ToastUtils.show(getResources().getString(R.string.toast1));
				} else {
					// The button is disabled before sending so a second request cannot start;
					// httpOnError re-enables it when request 0 fails.
					mCodeInputView.getCodeButton()
							.setClickable(false);
					// The phone is checked through getPhoneString but sent through getTextString;
					// "login" names the purpose of the code.
					RequestTask.requestGetCode(TAG + "code", 0, new RequestListener(),
							mPhoneInputView.getTextString(), "login");
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.login_Button:
				String phoneStr = mPhoneInputView.getPhoneString();
				if (StringTools.isNull(phoneStr)) {
					ToastUtils.show(getResources().getString(R.string.toast1));
				} else {
					// Phone is checked before the code, so an empty phone shows toast1 even when
					// the code is also empty.
					String codeStr = mCodeInputView.getCodeString();
					if (StringTools.isNull(codeStr)) {
						ToastUtils.show(getResources().getString(R.string.toast2));
					} else {
						RequestTask.requestLogin(TAG + "login", 1, new RequestListener(),
								"sms_code",mPhoneInputView.getTextString(), codeStr);
					}
				}
				break;
			case R.id.register_Button:
				startActivity(new Intent(this, RegisterActivity.class));
				break;
		}
	}

	@Override
	public void httpOnSuccess(int what, JsonElement resultData, ResponseStatusBean message) {
		super.httpOnSuccess(what, resultData, message);
		switch (what) {
			case 0:
				// A 60000 ms countdown ticking every 1000 ms, giving 60 ticks.
				mCodeInputView.initCountTimer(60000, 1000);
				break;
			case 1:
				Logger.i(resultData.toString());
				LoginBean loginBean = JSONTools.fromJson(resultData, LoginBean.class);
				UserInfoManage.getInstance().setUserInfo(loginBean);
				// finish() only schedules closing, so the startActivity below still runs from this
				// context.
				finish();
				// 判断是否完善信息
				if (loginBean.getTo_perfect().equals("1")) {
					startActivity(ModifyUserDataActivity.getIntent(this, 3));
				}
				break;
		}
	}

	@Override
	public void httpOnError(int what, int where, String message, ResponseStatusBean resultMessage) {
		super.httpOnError(what, where, message, resultMessage);
		switch (what) {
			case 0:
				// Only a failed code request restores the button; a failed login is left to the
				// base class.
				mCodeInputView.getCodeButton().setClickable(true);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both tags are cancelled because either request may still be pending when the screen
		// closes.
		HttpQueue.newHttpQueue().cancelRequest(TAG + "code");
		HttpQueue.newHttpQueue().cancelRequest(TAG + "login");
	}

}
