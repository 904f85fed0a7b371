/*
 * Shows the user's invitation code together with a three-part styled explanation text. init builds
 * the text and fires a user-info request. On success the profile is stored in UserInfoManage and
 * its invite code is written into codeTV, which copies itself to the clipboard on a long press.
 * Requests tagged with this activity's TAG are cancelled in onDestroy.
 */
package com.gt.passenger.ui.activity.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.common.library.manage.UserInfoManage;
import com.common.library.net.HttpQueue;
import com.common.library.net.bean.ResponseStatusBean;
import com.common.library.net.bean.UserInfoBean;
import com.common.library.tools.JSONTools;
import com.common.library.tools.ToastUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.google.gson.JsonElement;
import com.gt.passenger.R;
import com.gt.passenger.app.RequestTask;

public class InvitationActivity extends BaseTitleBarActivity implements View.OnLongClickListener {

    TextView codeTV;
    TextView contentTV;


    @Override
    protected int buildContentViewID() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void init() {
        mTitle.setText(getText(R.string.invitation_text1));
        codeTV = getViewById(R.id.codeTV);
        codeTV.setOnLongClickListener(this);
        contentTV = getViewById(R.id.contentTV);
        String start1 = getResources().getString(R.string.invitation_text4);
        String end1 = getResources().getString(R.string.invitation_text6);
        String end2 = getResources().getString(R.string.invitation_text5);
        // The pieces are joined in the order invitation_text4, invitation_text6, invitation_text5,
        // and the span boundaries passed below come from the lengths of the first two.
        String text = start1 + end1 + end2;
        contentTV.setText(getSpannable(text, 0, start1.length(), start1.length() + end1.length()));
        RequestTask.requestGetUserInfo(TAG, 0, new RequestListener(true));
    }

    /**
     * Styles [start, end) and [end2, length) with style0Text and [end, end2) with style1Text. For
     * a 10-character text built from parts of 4, 3 and 3 characters, the ranges are 0–4, 4–7 and
     * 7–10. The bounds must satisfy start <= end <= end2 <= text.length().
     */
    public Spannable getSpannable(String text, int start, int end, int end2) {
        Spannable span = new SpannableString(text);
        span.setSpan(new TextAppearanceSpan(this, R.style.style0Text), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(this, R.style.style1Text), end, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new TextAppearanceSpan(this, R.style.style0Text), end2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void copyText(String copiedText) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copiedText));
        ToastUtils.show("Copy Text: " + copiedText);

    }

    @Override
    public boolean onLongClick(View v) {
        // Copies codeTV regardless of which view was pressed, since codeTV is the only view
        // registered; returning true consumes the long press.
        copyText(codeTV.getText().toString());
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpQueue.newHttpQueue().cancelRequest(TAG);
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, ResponseStatusBean message) {
        super.httpOnSuccess(what, data, message);
        switch (what) {
            case 0:
                UserInfoBean mUserInfoBean = JSONTools.fromJson(data, UserInfoBean.class);
                // The fresh profile replaces the stored "user" attribute before the screen is
                // updated.
                UserInfoManage.getInstance().modifyUserAttribute("user", mUserInfoBean);
                initUserInfo(mUserInfoBean);
                break;
        }
    }

    private void initUserInfo(UserInfoBean mUserInfoBean) {
        codeTV.setText(mUserInfoBean.getInvite_code());

    }
}
