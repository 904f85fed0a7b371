/*
 * Resets a password in two requests. First a verification code is sent to the entered phone number
 * (request id 0, purpose "company_reset_password"), then the new password and code are submitted
 * (request id 1). A successful code request starts a 60-second countdown on codeButton, which
 * stays disabled until the countdown ends or the request fails. A successful reset shows a toast
 * and closes the screen.
 */
package com.gt.passenger.ui.activity.personal;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;

public class ResetPasswordAcitivty extends BaseTitleBarActivity {
    @Override
    protected int buildContentViewID() {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void init() {
        mTitle.setText(getText(R.string.company_text8));
        phoneEditText = getViewById(R.id.phoneEditText);
        passwordEditText = getViewById(R.id.passwordEditText);
        codeEditText = getViewById(R.id.codeEditText);
        codeButton = getViewById(R.id.codeButton);
        confirmButton = getViewById(R.id.confirmButton);
        setOnClick(new View[]{codeButton, confirmButton});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.codeButton:
                String phone = phoneEditText.getText().toString();
                if (StringTools.isNull(phone)) {
                    ToastUtils.show(getResources().getString(R.string.toast1));
                    return;
                }
                // Disabled before sending so repeated taps cannot queue extra code requests;
                // httpOnError case 0 or the countdown's onFinish turn it back on.
                codeButton.setClickable(false);
                RequestTask.requestGetCode(TAG + "code", 0, new RequestListener(), phone, "company_reset_password");

                break;
            case R.id.confirmButton:
                // Checks run in order (empty password, length, empty code) and return at the first
                // failure, so only one message is shown.
                String password = passwordEditText.getText().toString();
                if (StringTools.isNull(password)) {
                    ToastUtils.show(getResources().getString(R.string.company_text7));
                    return;
                }
                // Accepts 6 to 10 characters inclusive: lengths 6 and 10 pass, while 5 and 11 show
                // the length message.
                if (password.length() < 6 || password.length() > 10) {
                    ToastUtils.show(getResources().getString(R.string.company_text9));
                    return;
                }
                String code = codeEditText.getText().toString();
                if (StringTools.isNull(code)) {
                    ToastUtils.show(getResources().getString(R.string.toast2));
                    return;
                }
                RequestTask.requestResetPassword(TAG + "resetPassword", 1, new RequestListener(), password, code);
                break;
        }
    }
    TextView codeButton;
    TextView confirmButton;
    EditText phoneEditText;
    EditText passwordEditText;
    EditText codeEditText;
    /**
     * At most one countdown exists at a time: initCountTimer cancels any previous one, and
     * onDestroy cancels it so it stops ticking once the screen is gone.
     */
    CountDownTimer mTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpQueue.newHttpQueue().cancelRequest(TAG + "code");
        HttpQueue.newHttpQueue().cancelRequest(TAG + "resetPassword");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void initCountTimer(long millisInFuture, long countDownInterval) {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the label update once the activity is finishing.
                if (!isFinishing()) {
                    // Integer division truncates, so 59999 ms left shows 59.
                    int remainTime = (int) (millisUntilFinished / 1000);
                    codeButton.setText("" + remainTime);
                }
            }

            @Override
            public void onFinish() {
                codeButton.setClickable(true);
                codeButton.setText(getResources().getString(R.string.login_button1));
            }
        };
        mTimer.start();
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        switch (what) {
            case 0:
                // 60000 ms in 1000 ms steps: the button counts down in whole seconds before
                // onFinish restores its label.
                initCountTimer(60 * 1000, 1000);
                break;
            case 1:
                ToastUtils.show(getResources().getString(R.string.company_text10));
                finish();
                break;
        }
    }

    @Override
    public void httpOnError(int what, int error, String message, ResponseStatusBean bean) {
        super.httpOnError(what, error, message, bean);
        switch (what) {
            case 0:
                codeButton.setClickable(true);
                break;
        }
    }
}
