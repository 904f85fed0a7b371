/*
 * Lets a user view and edit their profile: phone, a field filled from the email, name, and a
 * choice between two sexes. On start it requests the current user info as request 0 and prefills
 * every non-empty field. Confirm checks phone, name and sex, then sends request 1, whose reply is
 * stored under "user" in UserInfoManage. The "tag" extra set by getIntent controls navigation: tag
 * 1 shows a skip button that only closes, and tag 3 opens PersonalActivity after saving. The sex
 * field is shared by setSex, the click handler and the prefill step.
 */
package com.gt.passenger.ui.activity.start;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.net.bean.UserInfoBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.ui.activity.personal.PersonalActivity;

/**
 * 修改用户资料
 */
public class ModifyUserDataActivity extends BaseTitleBarActivity {
	/**
	 * Builds the launch intent; tag is read back in initListener, which falls back to -1 when it
	 * is absent. In this code, registration passes 1 and login passes 3.
	 */
	public static Intent getIntent(Context context, int tag) {
		Intent intent = new Intent(context, ModifyUserDataActivity.class);
		intent.putExtra("tag", tag);
		return intent;
	}

	EditText modifyuser_phoneEditText;
	EditText modifyuser_codeEditText;
	View modifyuser_codeButton;
	EditText modifyuser_nameEditText;
	TextView modifyuser_SexMale;
	TextView modifyuser_SexFemale;
	View confirm_Button;
	View jump_Button;
	/**
	 * 性别：0:未选中  1:男  2:女
	 */
	int sex;
	/**
	 * 来源
	 */
	int tag;

	@Override
	protected int buildContentViewID() {
		return R.layout.activity_modifyuserdata;
	}

	@Override
	protected void init() {
		mTitle.setText(getResources().getText(R.string.modifyuserdata_title));
		initViews();
		initListener();
		initData();
	}

	private void initData() {
		// Request 0; its reply fills the form in httpOnSuccess.
		RequestTask.requestGetUserInfo(TAG, 0, new RequestListener());
	}

	private void initListener() {
		setOnClick(new View[]{modifyuser_codeButton, confirm_Button, modifyuser_SexMale, modifyuser_SexFemale});
		// Read here because init calls initListener before initData; any value other than 1 hides
		// the skip button.
		tag = getIntent().getIntExtra("tag", -1);
		if (tag == 1) {
			jump_Button.setVisibility(View.VISIBLE);
			// The skip button gets a click listener only when it is visible.
			setOnClick(new View[]{jump_Button});
		} else {
			jump_Button.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		modifyuser_phoneEditText = getViewById(R.id.modifyuser_phoneEditText);
		modifyuser_codeEditText = getViewById(R.id.modifyuser_codeEditText);
		modifyuser_codeButton = getViewById(R.id.modifyuser_codeButton);
		modifyuser_nameEditText = getViewById(R.id.modifyuser_nameEditText);
		modifyuser_SexMale = getViewById(R.id.modifyuser_SexMale);
		modifyuser_SexFemale = getViewById(R.id.modifyuser_SexFemale);
		confirm_Button = getViewById(R.id.confirm_Button);
		jump_Button = getViewById(R.id.jump_Button);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String phoneStr;
		String codeStr;
		switch (v.getId()) {
			case R.id.confirm_Button: // 确定按钮

				// Phone and name are required and a sex must be chosen; the code field is sent
				// even when it is empty.
				phoneStr = modifyuser_phoneEditText.getText().toString();
				if (StringTools.isNull(phoneStr)) {
					ToastUtils.show(getResources().getString(R.string.toast1));
				} else {
					codeStr = modifyuser_codeEditText.getText().toString();
					String nameStr = modifyuser_nameEditText.getText().toString();
					if (StringTools.isNull(nameStr)) {
						ToastUtils.show(getResources().getString(R.string.toast3));
					} else {
						// sex stays 0 until setSex stores 1 or 2, so this blocks a submit when no
						// choice has been made.
						if (sex == 0) {
							ToastUtils.show(getResources().getString(R.string.toast4));
						} else {
							// Sex is sent as its string form, for example "1" for male.
							RequestTask.requestUserInfo(TAG, 1, new RequestListener(), phoneStr, codeStr, nameStr, String.valueOf(sex));
						}
					}
				}
				break;
			case R.id.modifyuser_SexMale:
				setSex(1);
				break;
			case R.id.modifyuser_SexFemale:
				setSex(2);
				break;
			case R.id.jump_Button:
				finish();
				break;
		}
	}

	/**
	 * 设置性别
	 *
	 * @param sex 性别
	 */
	private void setSex(int sex) {
		// Choosing the current value again does nothing; a value other than 1 or 2 is stored but
		// leaves both views unchanged.
		if (this.sex != sex) {
			this.sex = sex;
			switch (sex) {
				case 1: // 男
					// The chosen option gets the checked drawable on its right and the other gets
					// the unchecked one, so one option is marked at a time.
					modifyuser_SexMale.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.gouxuanxhdpi), null);//加图片
					modifyuser_SexMale.setSelected(true);
					modifyuser_SexFemale.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.weixuanxhdpi), null);//加图片
					modifyuser_SexFemale.setSelected(false);
					break;
				case 2: // 女
					modifyuser_SexFemale.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.gouxuanxhdpi), null);//加图片
					modifyuser_SexFemale.setSelected(true);
					modifyuser_SexMale.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.weixuanxhdpi), null);//加图片
					modifyuser_SexMale.setSelected(false);
					break;
			}
		}
	}

	@Override
	public void httpOnSuccess(int what, JsonElement resultData, ResponseStatusBean message) {
		super.httpOnSuccess(what, resultData, message);
		switch (what) {
			case 0: // 获取用户信息
				UserInfoBean bean = JSONTools.fromJson(resultData, UserInfoBean.class);
				// Each field is filled only when the server value is non-empty, with the cursor
				// moved to its end.
				if (!StringTools.isNull(bean.getMobile())) {
					modifyuser_phoneEditText.setText(bean.getMobile());
					modifyuser_phoneEditText.setSelection(bean.getMobile().length());
				}
				if (!StringTools.isNull(bean.getEmail())) {
					// The email value goes into modifyuser_codeEditText, whose text is sent as
					// codeStr on confirm.
					modifyuser_codeEditText.setText(bean.getEmail());
					modifyuser_codeEditText.setSelection(bean.getEmail().length());
				}
				if (!StringTools.isNull(bean.getName())) {
					modifyuser_nameEditText.setText(bean.getName());
					modifyuser_nameEditText.setSelection(bean.getName().length());
				}
				if (!StringTools.isNull(bean.getGender())) {
					// The gender string is parsed as an int; for example "2" selects female
					// through setSex.
					setSex(Integer.valueOf(bean.getGender()));
				}
				break;
			case 1: // 修改用户资料
				UserInfoBean userInfo = JSONTools.fromJson(resultData, UserInfoBean.class);
				// The reply replaces the stored "user" attribute of the current user.
				UserInfoManage.getInstance().modifyUserAttribute("user", userInfo);
				// Only when opened from login (tag 3) does it continue to PersonalActivity; from
				// registration it just closes.
				if (tag == 3) {
					startActivity(new Intent(this, PersonalActivity.class));
				}
				finish();
				break;
		}
	}

}
