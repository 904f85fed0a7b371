/*
 * Shows the app version and current language, and offers language switching, cache clearing, an
 * about page and logout. Clicks open a popup, and the popup's answer returns to OnWindowBack keyed
 * by tag: 1 for the language list, 0 for the cache confirmation and 2 for the logout confirmation.
 */
package com.gt.passenger.ui.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.common.library.AppManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.common.library.manage.UserInfoManage;
import com.common.library.net.bean.LanguageBean;
import com.common.library.tools.APKVersionCodeUtils;
import com.common.library.tools.ChangeLanguageHelper;
import com.common.library.tools.LanguageUtils;
import com.common.library.ui.activity.BaseTitleBarActivity;
import com.gt.passenger.R;
import com.gt.passenger.app.MyApp;
import com.gt.passenger.app.RequestTask;
import com.gt.passenger.ui.activity.MainActivity;
import com.gt.passenger.ui.view.window.LanguageListWindow;

public class SettingsActivity extends BaseTitleBarActivity {

    LanguageListWindow mLanguageListWindow;
    @Override
    protected int buildContentViewID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void init() {
        mTitle.setText(getResources().getString(R.string.settings_text10));
        initViews();
        initListener();
        initDatas();
    }

    private void initDatas() {
        // Both labels are read once during init, from the application context.
        versionTV.setText("V " + APKVersionCodeUtils.getVerName(MyApp.getContext()));
        languageTV.setText(LanguageUtils.getLanguageTypeString(MyApp.getContext()));
    }

    private void initListener() {
        setOnClick(new View[]{languageButton, cacheButton, versionButton, aboutButton, outButton});
    }

    View languageButton;
    TextView languageTV;
    View cacheButton;
    TextView cacheTV;
    View versionButton;
    TextView versionTV;
    View aboutButton;
    TextView aboutTV;
    View outButton;
    private void initViews() {
        languageButton = getViewById(R.id.languageButton);
        languageTV = getViewById(R.id.languageTV);
        cacheButton = getViewById(R.id.cacheButton);
        cacheTV = getViewById(R.id.cacheTV);
        versionButton = getViewById(R.id.versionButton);
        versionTV = getViewById(R.id.versionTV);
        aboutButton = getViewById(R.id.aboutButton);
        aboutTV = getViewById(R.id.aboutTV);
        outButton = getViewById(R.id.outButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.languageButton:
                if (mLanguageListWindow == null) {
                    mLanguageListWindow = new LanguageListWindow(this);
                    mLanguageListWindow.setOnBackListener(this, 1);
                }
                // The window is created once and reused, but its language list is set again each
                // time it opens.
                mLanguageListWindow.setData(ChangeLanguageHelper.getLanguageBeans());
                mLanguageListWindow.showPopupWindow();
                break;
            case R.id.cacheButton:

                // Same confirmation popup as logout except for its tag (0 here, 2 for logout) and
                // message text.
                showPopupWindow(0, getResources().getString(R.string.window_text3), getResources().getString(R.string.window_text2), getResources().getString(R.string.window_text4), null);
                break;
            case R.id.aboutButton:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.outButton:
                showPopupWindow(2, getResources().getString(R.string.window_text3), getResources().getString(R.string.window_text2), getResources().getString(R.string.window_text5), null);
                break;
        }
    }

    @Override
    public void OnWindowBack(int tag, int action, Object o) {
        super.OnWindowBack(tag, action, o);
        switch (tag) {
            case 0:
                // 确认清除缓存: the images Fresco keeps in memory and on disk
                if (action == 1) {
                    Fresco.getImagePipeline().clearCaches();
                }
                break;
            case 1:
                LanguageBean bean = (LanguageBean) o;
                // The chosen language type is handed to ChangeLanguageHelper. MainActivity is then
                // started and every activity is finished, so screens are built again under the new
                // language.
                ChangeLanguageHelper.changeLanguage(this, bean.getLanguageType());
                startActivity(new Intent(this, MainActivity.class));
                finish();
                AppManager.getInstance().finishAllActivity();
                break;
            case 2:
                // 确认退出登录
                if (action == 1) {
                    // Only action 1, the confirm choice, logs out. The server is told first, then
                    // the local user info is wiped and every activity except MainActivity is
                    // closed, followed by this one.
                    RequestTask.requestLogout(TAG, 0, new RequestListener());
                    UserInfoManage.getInstance().cleanUserInfo();
                    AppManager.getInstance().finishAllActivity(MainActivity.class);
                    finish();
                }
                break;
        }
    }
}
