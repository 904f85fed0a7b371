package com.gt.passenger.ui.view.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.gt.passenger.R;
import com.gt.passenger.ui.view.BaseViewGroup;

/**
 * Top bar of the map states after the first: a back button and the state's title. The back
 * button reports its id, simple_titlebar_back, to the listener.
 */
public class TopTitleView extends BaseViewGroup {

    TextView mBackButton;// 返回
    TextView mTitleTV;// 标题

    public TopTitleView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Context context) {
        // Built in code: a white bar of 48 dp, back arrow left, title centred.
        setBackgroundColor(Color.WHITE);
        // Swallows taps so they do not reach the map below.
        setClickable(true);

        mBackButton = new TextView(context);
        mBackButton.setId(R.id.simple_titlebar_back);
        mBackButton.setText("\u2190");
        mBackButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mBackButton.setTextColor(Color.DKGRAY);
        mBackButton.setGravity(Gravity.CENTER);
        addView(mBackButton, new LayoutParams(dip2px(48), dip2px(48), Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleTV = new TextView(context);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleTV.setTextColor(Color.BLACK);
        mTitleTV.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTV.setSingleLine(true);
        mTitleTV.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTV.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(48), Gravity.CENTER);
        lp.leftMargin = lp.rightMargin = dip2px(48);
        addView(mTitleTV, lp);

        setOnClick(mBackButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.simple_titlebar_back) {
            getListener().onViewCallback(R.id.simple_titlebar_back);
        }
    }

    public void setTitleText(String text) {
        mTitleTV.setText(text);
    }
}
