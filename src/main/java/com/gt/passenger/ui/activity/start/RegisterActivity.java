/*
 * Registers a new account from a phone number, an SMS code and an optional invitation code. The
 * code input view's action 0 requests a "register" code as request 0. The register button sends
 * request 1 and picks one of two requestRegister forms depending on whether the invitation field
 * is empty. On success the LoginBean becomes the current user, the profile screen opens with tag
 * 1, which shows its skip button, and both this screen and any open LogInActivity are closed.
 * Unlike the login screen, both requests share the plain TAG.
 */
package com.gt.passenger.ui.activity.start;

import android.view.View;
import android.widget.EditText;

import com.common.library.AppManager;
import com.common.library.listener.OnAppListener;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.LoginBean;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.ui.view.CodeInputView;
import com.gt.passenger.ui.view.PhoneInputView;

public class RegisterActivity extends BaseTitleBarActivity implements OnAppListener.OnViewListener {

	PhoneInputView mPhoneInputView;
	CodeInputView mCodeInputView;
	EditText register_yaoqinEditText;
	View login_Button;
	View register_Button;

	@Override
	protected int buildContentViewID() {
		return R.layout.activity_register;
	}

	@Override
	protected void init() {
		mTitle.setText(getResources().getText(R.string.login_button3));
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
		register_yaoqinEditText = getViewById(R.id.register_yaoqinEditText);
		login_Button = getViewById(R.id.login_Button);
		register_Button = getViewById(R.id.register_Button);
	}

	@Override
	public void onViewCallback(int action, Object... objects) {
		switch (action) {
			case 0:
				String phoneStr = mPhoneInputView.getPhoneString();
				if (StringTools.isNull(phoneStr)) {
					ToastUtils.show(getResources().getString(R.string.toast1));
				} else {
					// Disabled to block repeat sends; httpOnError re-enables it when request 0
					// fails.
					mCodeInputView.getCodeButton()
							.setClickable(false);
					RequestTask.requestGetCode(TAG, 0, new RequestListener(),
							mPhoneInputView.getTextString(), "register");
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.login_Button:
				// The login button only closes this screen and returns to the screen that started
				// it, such as LogInActivity.
				finish();

				break;
			case R.id.register_Button:
				String phoneStr = mPhoneInputView.getPhoneString();
				if (StringTools.isNull(phoneStr)) {
					ToastUtils.show(getResources().getString(R.string.toast1));
				} else {
					String codeStr = mCodeInputView.getCodeString();
					if (StringTools.isNull(codeStr)) {
						ToastUtils.show(getResources().getString(R.string.toast2));
					} else {
						String yaoqinStr = register_yaoqinEditText.getText().toString();
						// An empty invitation code is left out of the request entirely instead of
						// being sent as an empty value.
						if (StringTools.isNull(yaoqinStr)) {
							RequestTask.requestRegister(TAG, 1, new RequestListener(),
									mPhoneInputView.getTextString(), codeStr);
						} else {
							RequestTask.requestRegister(TAG, 1, new RequestListener(),
									mPhoneInputView.getTextString(), codeStr, yaoqinStr);
						}
					}
				}
				break;
		}
	}

	@Override
	public void httpOnSuccess(int what, JsonElement resultData, ResponseStatusBean message) {
		super.httpOnSuccess(what, resultData, message);
		switch (what) {
			case 0:
				// A 60-second countdown with a one-second step, as on the login screen.
				mCodeInputView.initCountTimer(60000, 1000);
				break;
			case 1:
				LoginBean loginBean = JSONTools.fromJson(resultData, LoginBean.class);
				UserInfoManage.getInstance().setUserInfo(loginBean);
				// Tag 1 makes the profile screen show its skip button and simply close after
				// saving.
				startActivity(ModifyUserDataActivity.getIntent(this, 1));
				//关闭登录界面
				AppManager.getInstance().finishActivity(LogInActivity.class);
				finish();
				break;
		}
	}

	@Override
	public void httpOnError(int what, int where, String message, ResponseStatusBean resultMessage) {
		super.httpOnError(what, where, message, resultMessage);
		switch (what) {
			case 0:
				mCodeInputView.getCodeButton().setClickable(true);
				break;
		}
	}
}
