/*
 * Keeps the logged-in LoginBean (token and user) in memory and also in preferences as JSON under
 * the key "UserInfo". Reads load and cache it from preferences on first use; writes replace the
 * cached bean and serialize the whole bean back. No stored bean means not logged in.
 */
package com.common.library.manage;

import com.common.library.net.bean.LoginBean;
import com.common.library.tools.PreferenceTools;
import com.common.library.tools.StringTools;
import com.google.gson.Gson;

import java.lang.reflect.Field;

/**
 * 用户信息管理
 */
public class UserInfoManage {

    private static final String KEY_USER_INFO = "UserInfo";
    private static UserInfoManage mUserInfoManage;

    private LoginBean mLoginBean;

    private UserInfoManage() {
    }

    public static UserInfoManage getInstance() {
        if (mUserInfoManage == null) {
            mUserInfoManage = new UserInfoManage();
        }
        return mUserInfoManage;
    }

    /**
     * The stored user info, null when nobody is logged in.
     */
    public LoginBean getUserInfo() {
        if (mLoginBean == null) {
            String data = PreferenceTools.getInstance().readPreferences(KEY_USER_INFO, "");
            if (!data.equals("")) {
                mLoginBean = new Gson().fromJson(data, LoginBean.class);
            }
        }
        return mLoginBean;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(LoginBean loginBean) {
        mLoginBean = loginBean;
        PreferenceTools.getInstance().writePreferences(KEY_USER_INFO, new Gson().toJson(loginBean));
    }

    /**
     * Sets the LoginBean field of that name ("token", "user") and saves the bean.
     *
     * @param AttributeName the field's name
     * @param value         its new value
     */
    public void modifyUserAttribute(String AttributeName, Object value) {
        if (getUserInfo() == null) {
            new Exception("用户信息为空 修改 " + AttributeName + " 失败!").printStackTrace();
            return;
        }
        try {
            Field f = LoginBean.class.getDeclaredField(AttributeName);
            f.setAccessible(true);
            f.set(getUserInfo(), value);
            PreferenceTools.getInstance().writePreferences(KEY_USER_INFO, new Gson().toJson(getUserInfo()));
        } catch (NoSuchFieldException e) {
            new Exception("修改用户信息失败, 没有找到 " + AttributeName + " 属性. ").printStackTrace();
        } catch (IllegalArgumentException | IllegalAccessException e) {
            new Exception("修改用户信息失败, 修改的属性 类型错误. " + e.getMessage()).printStackTrace();
        }
    }

    /**
     * Login state: 1 logged in (a stored bean with a token), 0 not logged in.
     */
    public int checkLoginState() {
        LoginBean bean = getUserInfo();
        return bean != null && !StringTools.isNull(bean.getToken()) ? 1 : 0;
    }

    /**
     * 清除用户信息
     */
    public void cleanUserInfo() {
        mLoginBean = null;
        PreferenceTools.getInstance().deletePreferences(KEY_USER_INFO);
    }
}
