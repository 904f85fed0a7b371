/*
 * Top bar of the main map screen, with a city label, three mutually exclusive tabs, a user centre
 * button and a message strip. initViews wires clicks, hides the message strip and selects the
 * first tab without notifying the listener. Tab, city and position taps are forwarded to the
 * listener as view ids, or 0 for the position button. The user centre button opens the personal
 * screen or the login screen depending on login state. setRunCitysBean and notifyMessageText let
 * the host update the city and the message text.
 */
package com.gt.passenger.ui.view.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.common.library.manage.UserInfoManage;
import com.gt.passenger.R;
import com.gt.passenger.app.bean.ConfigBean;
import com.gt.passenger.ui.activity.personal.PersonalActivity;
import com.gt.passenger.ui.activity.start.LogInActivity;
import com.gt.passenger.ui.view.BaseViewGroup;

public class TopCallView extends BaseViewGroup {

    TextView cityTV;// 城市
    View messageButton;
    TextView tabButton1;//tab1
    TextView tabButton2;//tab2
    TextView tabButton3;// tab3
    View userCenterButton;// 个人中心 和 登录
    TextView textMsgTV;//消息
    View msgButton;//消息按钮
    View msgRoot;//消息栏根布局

    public TopCallView(Context context) {
        super(context);
    }

    public TopCallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopCallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onCreate(Context context) {
        View.inflate(context, R.layout.view_topcall, this);
        initViews();
    }

    private void initViews() {
        userCenterButton = getViewById(R.id.userCenterButton);
        cityTV = getViewById(R.id.cityTV);
        messageButton = getViewById(R.id.messageButton);
        tabButton1 = getViewById(R.id.tabButton1);
        tabButton2 = getViewById(R.id.tabButton2);
        tabButton3 = getViewById(R.id.tabButton3);
        msgRoot = getViewById(R.id.msgRoot);
        textMsgTV = getViewById(R.id.textMsgTV);
        msgButton = getViewById(R.id.msgButton);
        // The content root takes clicks but onClick has no case for it, so taps on blank parts of
        // the bar are absorbed here.
        getViewById(R.id.contentRoot).setOnClickListener(this);

        setOnClick(userCenterButton, messageButton, tabButton1, tabButton2, tabButton3,msgButton,cityTV);
        // Runs after setOnClick, so it detaches the message button's listener that was just
        // attached until a message is shown.
        notifyShowMessage(false);
        // The first tab is selected without a listener callback, so the host must set its own
        // initial state to match.
        tabClick(tabButton1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.posButton://回到定位
                getListener().onViewCallback(0);
                break;
            case R.id.tabButton1: //网约车按钮
                // Re-tapping the tab that is already selected does nothing, so the listener hears
                // a tab id only when the selection really changes.
                if (!v.isSelected()) {
                    tabClick(tabButton1);
                    getListener().onViewCallback(tabButton1.getId());
                }
                break;
            case R.id.tabButton2:        //用车服务
                if (!v.isSelected()) {
                    tabClick(tabButton2);
                    getListener().onViewCallback(tabButton2.getId());
                }
                break;
            case R.id.tabButton3:
                if (!v.isSelected()) {
                    tabClick(tabButton3);
                    getListener().onViewCallback(tabButton3.getId());
                }
                break;
            case R.id.userCenterButton://个人中心
                // 1 is taken as logged in; any other state opens the login screen.
                if (UserInfoManage.getInstance().checkLoginState() == 1) {
                    getContext().startActivity(new Intent(getContext(), PersonalActivity.class));
                } else {
                    getContext().startActivity(new Intent(getContext(), LogInActivity.class));
                }
                break;
            case R.id.cityTV:
                getListener().onViewCallback(R.id.cityTV);
                break;

        }
    }

    // tab 切换
    private void tabClick(View v) {
        // Clears all three tabs before selecting the given one, so exactly one tab stays selected.
        tabButton1.setSelected(false);
        tabButton2.setSelected(false);
        tabButton3.setSelected(false);
        v.setSelected(true);
    }

    public void notifyCityText(String city) {
        cityTV.setText(city);
    }

   ConfigBean.RunCitysBean bean;
    public ConfigBean.RunCitysBean getRunCitysBean(){
        return bean;
    }

    /**
     * data must not be null, because its name is read at once for the city label.
     */
    public void setRunCitysBean(ConfigBean.RunCitysBean data) {
        bean=data;
        notifyCityText(bean.getName());
    }
    /**
     * Shows the strip before setting the text, so each call both reveals it and updates it.
     */
    public void notifyMessageText(String text) {
        notifyShowMessage(true);
        textMsgTV.setText(text);
    }
    public void notifyShowMessage(boolean isShow) {
        if (isShow) {
            msgRoot.setVisibility(View.VISIBLE);
            msgButton.setOnClickListener(this);
        } else {
            // INVISIBLE keeps the strip's space in the layout, so the bar does not change height
            // when messages come and go.
            msgRoot.setVisibility(View.INVISIBLE);
            msgButton.setOnClickListener(null);
        }
    }

}
