/*
 * Phone-number entry with a tappable calling-code prefix. The prefix is stored in preferences
 * under "defPhoneType", with "+855" as the default, and is reloaded on create. Tapping the prefix
 * opens a picker window, built once with two entries; the choice comes back through OnWindowBack
 * and is saved again. getTextString joins prefix and number and drops the first character.
 */
package com.gt.passenger.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.tools.PreferenceTools;
import com.common.library.ui.view.window.CenterPopuWindow;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.StringBean;
import com.gt.passenger.ui.view.window.PhoneTypeWindow;

import java.util.ArrayList;
import java.util.List;

//===================================================================
// 类名(Class)：PhoneInputView
// 描述: 输入电话的view
public class PhoneInputView extends BaseViewGroup implements CenterPopuWindow.OnBackListener {

    EditText login_phoneEditText;
    TextView phoneTypeTV;

    PhoneTypeWindow mPhoneTypeWindow;

    public PhoneInputView(Context context) {
        super(context);
    }

    public PhoneInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhoneInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_phoneinput, this);
        phoneTypeTV = getViewById(R.id.phoneType);
        login_phoneEditText = getViewById(R.id.login_phoneEditText);
        setOnClick(phoneTypeTV);

        // Restores the last chosen prefix; setPhoneType then writes the same value back.
        String defPhoneType = PreferenceTools.getInstance().readPreferences("defPhoneType", "+855");
        setPhoneType(defPhoneType);
    }


    public void setPhoneType(String type) {
        phoneTypeTV.setText(type);
        // Every change is saved, so the next instance starts with the same prefix.
        PreferenceTools.getInstance().writePreferences("defPhoneType", type);
    }
    public void setPhone(String phone) {
        login_phoneEditText.setText(phone);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.phoneType:
                // The window and its two entries are built on first tap and reused afterwards.
                if (mPhoneTypeWindow == null) {
                    // Requires this view's context to be an Activity.
                    mPhoneTypeWindow = new PhoneTypeWindow((Activity) getContext());
                    // This view receives the selection back through OnWindowBack with type 1.
                    mPhoneTypeWindow.setOnBackListener(this, 1);
                    List<StringBean> listBean = new ArrayList<>();
                    StringBean stringBean1 = new StringBean(0, "+86", getResources().getString(R.string.login_text11));
                    StringBean stringBean2 = new StringBean(1, "+855", getResources().getString(R.string.login_text12));
                    listBean.add(stringBean1);
                    listBean.add(stringBean2);
                    mPhoneTypeWindow.setData(listBean);
                }
                mPhoneTypeWindow.showPopupWindow();
                break;
        }

    }

    @Override
    public void OnWindowBack(int type, int action, Object data) {
        // Data is cast straight to StringBean; its text becomes the new prefix and is saved.
        StringBean stringBean = (StringBean) data;
        setPhoneType(stringBean.getText());
    }

    public String getPhoneString() {
        return login_phoneEditText.getText().toString();
    }

    public String getTextString() {
        //手机号去掉加号
        String type = phoneTypeTV.getText().toString() + login_phoneEditText.getText().toString();
        // Drops the first character, for example "+855" plus "12345678" gives "85512345678".
        String phone = type.substring(1, type.length());
        return phone;
    }

}
