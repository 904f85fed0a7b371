/*
 * Phone verification-code entry with a send button. A click on the button reports callback 0 to
 * the listener. initCountTimer then turns the button into a countdown that shows the remaining
 * seconds and puts back the resend label when time runs out. Only one timer runs at a time, and it
 * is cancelled when the view leaves the window.
 */
package com.gt.passenger.ui.view;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gt.passenger.R;

//===================================================================
// 类名(Class)：CodeInputView
// 描述: 验证码输入view
public class CodeInputView extends BaseViewGroup {

    //验证码输入框
    EditText login_codeEditText;
    //发送验证码按钮
    TextView login_codeButton;
    //定时器
    CountDownTimer mTimer;

    public CodeInputView(Context context) {
        super(context);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_codeinput, this);
        initViews();
    }

    private void initViews() {
        login_codeEditText = getViewById(R.id.login_codeEditText);
        login_codeButton = getViewById(R.id.login_codeButton);
        // Routes button clicks to onClick below.
        setOnClick(login_codeButton);
    }

    public void setCodeString(String text) {
        login_codeEditText.setText(text);
    }

    public String getCodeString() {
        return login_codeEditText.getText().toString();
    }

    public void setCodeButtonString(String text) {
        login_codeButton.setText(text);
    }

    public TextView getCodeButton() {
        return login_codeButton;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //发送验证码
            case R.id.login_codeButton:
                // Code 0 means send requested; the listener is expected to start the countdown
                // with initCountTimer.
                getListener().onViewCallback(0);
                break;
        }
    }

    //===================================================================
    // 描述	倒计时
    // 方法名称 initCountTimer
    // 返回值 void
    // 参数	@param time
    // 参数	@param oneSecond
    //===================================================================
    public void initCountTimer(long time, long oneSecond) {
        // Any running timer is cancelled first, so two timers never write to the button at the
        // same time.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        //验证码倒计时
        mTimer = new CountDownTimer(time, oneSecond) {
            @Override
            public void onTick(long millisUntilFinished) {
                //设置秒数显示，代表多少秒后可重新发送验证码
                String value;
                // Integer division truncates; for example, 59400 ms left shows "59".
                int second = (int) (millisUntilFinished / 1000);
                value = "" + second;
                login_codeButton.setText(value);
            }

            @Override
            public void onFinish() {
                //设置重新发送验证码
                login_codeButton.setClickable(true);
                // Restores the resend label; clickable is set back to true here.
                login_codeButton.setText(getResources().getString(R.string.login_button1));
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so that ticks do not keep updating a view that is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }
}
