/*
 * Shows a popup form for editing the current user's phone, email, name and gender, and submits the
 * edits with RequestTask. The constructor calls init, which looks up the views, attaches click
 * handling and pre-fills the fields from UserInfoManage. Confirm checks for a phone, a name and a
 * chosen gender, then sends request id 0. A RequestListener shows the loading view until the
 * request finishes; on success it stores the returned user, dismisses the popup and calls
 * backListener with tag, 0 and extra. The sex field holds the current gender choice and is shared
 * by setSex, initData and onClick.
 */
package com.gt.passenger.ui.view.window;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpJsonObjectListener;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.net.bean.UserInfoBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.view.LoadingScaleView;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;

import razerdp.basepopup.BasePopupWindow;

public class ModifyUserDataWindow extends BasePopupWindow implements
        View.OnClickListener {

    View jump_Button;

    View confirm_Button;
    EditText modifyuser_phoneEditText;
    EditText modifyuser_nameEditText;

    /**
     * Despite its name, this field holds the email: initData fills it from getEmail, and confirm
     * sends its text as the email argument.
     */
    EditText modifyuser_codeEditText;
    View modifyuser_codeButton;

    TextView modifyuser_SexMale;
    TextView modifyuser_SexFemale;

    /**
     * backListener, tag and extra are only read in onSuccess, so setOnBackListener must be called
     * before a confirm succeeds, because backListener is called there without a null check.
     */
    CenterPopuWindow.OnBackListener backListener;
    /**
     * Holds the runtime class name and is passed as the first argument of every RequestTask call
     * made here.
     */
    public String TAG;
    int tag;
    Object extra;
    private LoadingScaleView loading;

    /**
     * Same as the three-argument form, with extra set to null.
     */
    public void setOnBackListener(CenterPopuWindow.OnBackListener l, int tag) {
        setOnBackListener(l, tag, null);
    }

    public void setOnBackListener(CenterPopuWindow.OnBackListener l, int tag,
                                  Object extra) {
        this.tag = tag;
        backListener = l;
        this.extra = extra;
    }

    public ModifyUserDataWindow(Activity context) {
        super(context);
        init();
    }

    /**
     * initViews must run first, because initListener and initData both use the view fields it
     * assigns.
     */
    private void init() {
        TAG = ModifyUserDataWindow.this.getClass().getName();
        initViews();
        initListener();
        initData();
    }

    /**
     * Only non-empty stored values are written, and the cursor is placed after the text. Gender is
     * parsed with Integer.valueOf, which throws NumberFormatException on a non-numeric value. A
     * stored value of "1" selects male, while a number other than 1 or 2 is kept in sex without
     * marking either option.
     */
    private void initData() {
        UserInfoBean ub = UserInfoManage.getInstance().getUserInfo().getUser();
        if (!StringTools.isNull(ub.getMobile())) {
            modifyuser_phoneEditText.setText(ub.getMobile());
            modifyuser_phoneEditText.setSelection(ub.getMobile().length());
        }
        if (!StringTools.isNull(ub.getEmail())) {
            modifyuser_codeEditText.setText(ub.getEmail());
            modifyuser_codeEditText.setSelection(ub.getEmail().length());
        }
        if (!StringTools.isNull(ub.getName())) {
            modifyuser_nameEditText.setText(ub.getName());
            modifyuser_nameEditText.setSelection(ub.getName().length());
        }
        if (!StringTools.isNull(ub.getGender()))
            setSex(Integer.valueOf(ub.getGender()));
    }

    private void initListener() {
        setOnClick(modifyuser_codeButton, confirm_Button,
                modifyuser_SexMale, modifyuser_SexFemale);
    }

    /**
     * Routes every given view's clicks to this window's onClick.
     */
    public void setOnClick(View... params) {
        for (View view : params)
            view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // On confirm the checks run in order: phone, then name, then gender. The first failure
        // shows its toast and returns without sending anything. Email is not checked and may be
        // sent empty.
        switch (v.getId()) {
            case R.id.confirm_Button:
                String phone = modifyuser_phoneEditText.getText().toString();
                if (StringTools.isNull(phone)) {
                    ToastUtils.show(getContext().getResources().getString(
                            R.string.toast1));
                    return;
                }
                String email = modifyuser_codeEditText.getText().toString();

                String name = modifyuser_nameEditText.getText().toString();
                if (StringTools.isNull(name)) {
                    ToastUtils.show(getContext().getResources().getString(
                            R.string.toast3));
                    return;
                }
                // sex keeps the int default of 0 until setSex runs, so 0 means no gender has been
                // chosen.
                if (sex == 0) {
                    ToastUtils.show(getContext().getResources().getString(
                            R.string.toast4));
                    return;
                }
                // Building the RequestListener shows the loading view right away. Request id 0
                // matches the only case handled in onSuccess.
                RequestTask.requestUserInfo(TAG, 0, new RequestListener(),
                        phone, email, name, String.valueOf(sex));
                break;
            case R.id.modifyuser_SexMale:
                setSex(1);
                break;
            case R.id.modifyuser_SexFemale:
                setSex(2);
                break;
        }
    }

    /**
     * 0 means not chosen, 1 is male and 2 is female, and the value is sent as a string by confirm.
     */
    int sex;

    // 1 = male, 2 = female; updates the check marks of both options
    private void setSex(int param) {
        // Choosing the option already selected does nothing. Otherwise the chosen option gets the
        // gouxuan drawable and is selected, and the other gets weixuan and is deselected.
        if (sex != param) {
            sex = param;
            switch (param) {
                case 1:
                    modifyuser_SexMale.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getContext().getResources().getDrawable(
                                    R.drawable.gouxuanxhdpi), null);
                    modifyuser_SexMale.setSelected(true);
                    modifyuser_SexFemale.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getContext().getResources().getDrawable(
                                    R.drawable.weixuanxhdpi), null);
                    modifyuser_SexFemale.setSelected(false);
                    break;
                case 2:
                    modifyuser_SexFemale.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getContext().getResources().getDrawable(
                                    R.drawable.gouxuanxhdpi), null);
                    modifyuser_SexFemale.setSelected(true);
                    modifyuser_SexMale.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, getContext().getResources().getDrawable(
                                    R.drawable.weixuanxhdpi), null);
                    modifyuser_SexMale.setSelected(false);
                    break;
            }
        }
    }

    private void initViews() {
        modifyuser_phoneEditText = (EditText) findViewById(R.id.modifyuser_phoneEditText);
        modifyuser_codeEditText = (EditText) findViewById(R.id.modifyuser_codeEditText);
        modifyuser_codeButton = findViewById(R.id.modifyuser_codeButton);
        modifyuser_nameEditText = (EditText) findViewById(R.id.modifyuser_nameEditText);
        modifyuser_SexMale = (TextView) findViewById(R.id.modifyuser_SexMale);
        modifyuser_SexFemale = (TextView) findViewById(R.id.modifyuser_SexFemale);
        confirm_Button = findViewById(R.id.confirm_Button);
        jump_Button = findViewById(R.id.jump_Button);
        loading = (LoadingScaleView) findViewById(R.id.loading);
        // The loading view starts hidden and appears only while a request runs.
        showLoading(false);
    }

    public void showLoading(boolean isShow) {
        if (isShow)
            loading.setVisibility(View.VISIBLE);
        else
            loading.setVisibility(View.GONE);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        // The view returned here, close_button, serves as the tap-to-dismiss view.
        return findViewById(R.id.close_button);
    }

    @Override
    public View onCreatePopupView() {
        return View.inflate(getContext(), R.layout.window_modify_userdata, null);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.content);
    }

    /**
     * Each instance is built just before a request, and its constructor shows the loading view.
     * onFinish hides it again, and onError shows the message it receives as a toast.
     */
    protected class RequestListener extends HttpJsonObjectListener {

        public RequestListener() {
            showLoading(true);
        }

        @Override
        public void onFinish(int what) {
            showLoading(false);
        }

        @Override
        public void onError(int what, int error, String message,
                            ResponseStatusBean body) {
            ToastUtils.show(message);
        }

        @Override
        public void onSuccess(int what, JsonElement data,
                              ResponseStatusBean message) {
            // Only id 0 is handled. The response data is parsed to a UserInfoBean and stored under
            // the "user" key.
            switch (what) {
                case 0:
                    UserInfoBean userInfo = JSONTools.fromJson(data,
                            UserInfoBean.class);
                    UserInfoManage.getInstance().modifyUserAttribute("user",
                            userInfo);
                    // The popup is dismissed before the caller is notified with action 0.
                    dismiss();
                    backListener.OnWindowBack(tag, 0, extra);
                    break;
            }
        }
    }
}
