/*
 * Lets the user enter a remark and a password, validates both, and requests a car code from the
 * server; the returned code is then shown and can be copied by long-pressing it. init adds an
 * extra history button to the title bar and binds the layout views. Click handling routes to the
 * history screen, the reset-password screen or the request, and httpOnSuccess fills in the result.
 * The code text and its hint stay hidden until a successful response arrives.
 */
package com.gt.passenger.ui.activity.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.StringTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.app.bean.CarCodeBean;

public class CompanyActivity extends BaseTitleBarActivity implements View.OnLongClickListener {

    ImageView historyButton;
    EditText RemarksET;
    TextView confirmButton;
    TextView codeTV;
    TextView codeHintTV;

    EditText passwordET;
    TextView passwordButton;

    @Override
    protected int buildContentViewID() {
        return R.layout.activity_company;
    }

    @Override
    protected void init() {
        mTitle.setText(getText(R.string.company_text1));
        initViews();
    }

    private void initViews() {
        // The history button is created in code rather than in the layout; giving it
        // R.id.historyButton is what lets the switch in onClick recognise it.
        historyButton = new ImageView(this);
        historyButton.setId(R.id.historyButton);
        historyButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.lsdcmxhdpi));
        historyButton.setPadding(dip2px(15), dip2px(13), dip2px(15), dip2px(13));
        // The button sits in a fixed 45x44 dp box pinned to the right edge of the title bar, and
        // the padding above shrinks the drawable inside that box.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dip2px(45), dip2px(44));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTitleBar.addView(historyButton, lp);

        RemarksET = getViewById(R.id.RemarksET);
        confirmButton = getViewById(R.id.confirmButton);
        codeTV = getViewById(R.id.codeTV);
        codeHintTV = getViewById(R.id.codeHintTV);

        passwordET = getViewById(R.id.passwordET);
        passwordButton = getViewById(R.id.passwordButton);

        codeTV.setVisibility(View.GONE);
        codeHintTV.setVisibility(View.GONE);

        // Only codeTV gets a long-click listener, so the codeTV case in onLongClick is the only
        // path that copies.
        setOnClick(new View[]{confirmButton, historyButton, passwordButton});
        codeTV.setOnLongClickListener(this);
    }

    /**
     * Reveals the code and its hint together, and is called only from the request's success path.
     */
    private void setCode(String code) {
        codeTV.setVisibility(View.VISIBLE);
        codeHintTV.setVisibility(View.VISIBLE);
        codeTV.setText(code);
    }

    private void copyText(String copiedText) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip has no label, and the toast echoes the copied text back to the user.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copiedText));
        ToastUtils.show("Copy Text: " + copiedText);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.historyButton:
                startActivity(new Intent(this, HistoryCarCodeActivity.class));
                break;
            case R.id.confirmButton:
                // Remarks must be non-null by StringTools.isNull and at least 6 characters long.
                // For example, "abc12" (5 characters) shows company_text6 and sends nothing. The
                // password is checked only after the remarks pass.
                if (StringTools.isNull(RemarksET.getText().toString())
                        || RemarksET.getText().toString().length() < 6) {
                    ToastUtils.show(getResources().getString(R.string.company_text6));
                } else if (StringTools.isNull(passwordET.getText().toString())) {
                    ToastUtils.show(getResources().getString(R.string.company_text7));
                } else {
                    // Request id 0 matches case 0 in httpOnSuccess, and the password is passed
                    // before the remarks.
                    RequestTask.requestGetCarCode(TAG, 0, new RequestListener(),
                            passwordET.getText().toString(),
                            RemarksET.getText().toString());
                }

                break;
            case R.id.passwordButton:
                startActivity(new Intent(this, ResetPasswordAcitivty.class));
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.codeTV:
                copyText(codeTV.getText().toString());
                break;
        }
        return true;
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        switch (what) {
            case 0:
                CarCodeBean carCodeBean = JSONTools.fromJson(data, CarCodeBean.class);
                setCode(carCodeBean.getCode());
                break;
        }
    }
}
