/*
 * Runs the launch sequence. On Android M and later it first requests any permissions not yet
 * granted. It then fetches the configuration dictionary, stores it in ConfigManage, opens
 * MainActivity and closes itself. A permission result leads to the config request whether the
 * permissions were granted or not. A failed request shows a popup: action 1 retries the request,
 * and any other action closes this screen.
 */
package com.gt.passenger.ui.activity.start;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.StringTools;
import com.common.library.ui.activity.BasePermissionsActivity;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.app.manage.ConfigManage;
import com.gt.passenger.ui.activity.MainActivity;

import java.util.ArrayList;

public class StartActivity extends BasePermissionsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When launched again with an existing task brought to front, this copy finishes and
		// skips the setup below.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		hideNavigationBar();
		setContentView(R.layout.activity_start);
		// Runtime permissions exist only from Android M on, so older versions go straight to init.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			initPermission();
		} else {
			init();
		}
	}

	@Override
	public boolean isHalfTransparent() {
		return false;
	}

	/**
	 * 获取权限
	 */
	private void initPermission() {
		String permissions[] = {
				Manifest.permission.INTERNET,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.CALL_PHONE,
		};
		// 没获取到的权限
		permissions = getNotPermitPermissions(permissions);
		// An empty list means every listed permission is already granted.
		if (permissions.length <= 0) {
			// 没有没获取到的权限
			init();
		} else {
			requestPermission(permissions);
		}
	}

	@Override
	protected void requestPermissionsResult(ArrayList<String> Permit, ArrayList<String> notPermit) {
		// Denied permissions do not block startup; the config request runs either way.
		init();
	}

	/**
	 * The first request uses RequestListener(false), while the retry in OnWindowBack uses the
	 * no-argument form.
	 */
	private void init() {
		// 获取数据字典信息
		RequestTask.requestGetConfig(TAG, 0, new RequestListener(false));
	}

	private void startActivity(int action) {
		switch (action) {
			case 0:
				startActivity(new Intent(this, MainActivity.class));
				break;
		}
		// finish runs for every action, including one the switch does not handle.
		finish();
	}

	/**
	 * Left empty and without a super call, so the base class's start-of-request handling does not
	 * run here.
	 */
	@Override
	public void httpOnCreate() {
	}

	@Override
	public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
		super.httpOnSuccess(what, data, message);
		ConfigBean bean = JSONTools.fromJson(data, ConfigBean.class);
		ConfigManage.getInstance().setConfigBean(bean);
		startActivity(0);
	}

	@Override
	public void httpOnError(int what, int where, String message, ResponseStatusBean resultMessage) {
		// Only a non-empty message brings up the retry popup.
		if (!StringTools.isNull(message)) {
			if (where < 0) {
				switch (where) {
					// Error location -4 replaces the message with net_text2; other negative values
					// keep the original message.
					case -4:
						message = getString(R.string.net_text2);
						break;
				}
			}
			showPopupWindow(0,
					getResources().getString(R.string.window_text3),//描述
					getResources().getString(R.string.window_text1),//确定
					message, null);
		}

	}

	@Override
	public void OnWindowBack(int what, int action, Object data) {
		super.OnWindowBack(what, action, data);
		switch (what) {
			case 0:
				// Action 1 sends the config request again with the same id, so a success still
				// reaches httpOnSuccess; any other action finishes.
				if (action == 1) {
					RequestTask.requestGetConfig(TAG, 0, new RequestListener());
				} else {
					finish();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending config request tagged TAG before the base class tears the screen
		// down.
		HttpQueue.newHttpQueue().cancelRequest(TAG);
		super.onDestroy();
	}
}
