/*
 * Keeps one ConfigBean in memory and also in preferences as JSON under the key "ConfigParam".
 * Reads load and cache it from preferences on first use. Writes replace the cached bean and
 * serialize the whole bean back. checkCinfig also fills the cache as a side effect, so setConfigBean
 * and cleanConfigBean work without a separate load call.
 */
package com.gt.passenger.app.manage;

import com.common.library.tools.PreferenceTools;
import com.google.gson.Gson;
import com.gt.passenger.app.bean.ConfigBean;

import java.lang.reflect.Field;

/**
 * 配置信息管理
 */
public class ConfigManage{

    private static ConfigManage mConfigManage;

    private ConfigManage() {
    }

    /**
     * Lazy singleton: the instance is created on the first call and reused after that.
     */
    public static ConfigManage getInstance() {
        if (mConfigManage == null) {
            mConfigManage = new ConfigManage();
        }
        return mConfigManage;
    }

    private ConfigBean mConfigBean;

    /**
     * 读取配置信息
     */
    public ConfigBean getConfigBean() {
        // When nothing is stored, a fresh empty ConfigBean is returned but not cached, so each
        // such call yields a new object. Once stored JSON is parsed, that bean is cached and
        // returned by later calls.
        if (mConfigBean == null) {
            String data = PreferenceTools.getInstance().readPreferences("ConfigParam", "");
            if (data.equals("")) {
                return new ConfigBean();
            } else {
                mConfigBean = new Gson().fromJson(data, ConfigBean.class);
            }
        }
        return mConfigBean;
    }

    /**
     * 设置配置信息
     */
    public void setConfigBean(ConfigBean configBean) {
        if (mConfigBean == null) {
            // getConfigBean returns an empty bean rather than null when nothing is stored, so the
            // comparison below runs against that empty bean.
            mConfigBean = getConfigBean();
        }
        if (mConfigBean == null) {
            mConfigBean = configBean;
            PreferenceTools.getInstance().writePreferences("ConfigParam", new Gson().toJson(getConfigBean()));
        } else if (mConfigBean.equals(configBean)) {

        } else {
            // Drops the cached bean and deletes the stored entry before the new bean is cached and
            // written.
            cleanConfigBean();
            mConfigBean = configBean;
            PreferenceTools.getInstance().writePreferences("ConfigParam", new Gson().toJson(getConfigBean()));
        }
    }


    /**
     * 更改新的属性
     *
     * @param AttributeName 参数名
     * @param value         参数值
     */
    public void modifyConfigAttribute(String AttributeName, Object value) {
        if (getConfigBean() == null) {
            new Exception("配置信息为空 修改 " + AttributeName + " 失败!").printStackTrace();
            return;
        } else {
            // Caches the bean first: with nothing stored, getConfigBean returns a new one per call.
            mConfigBean = getConfigBean();
            Class configClass = getConfigBean().getClass();
            try {
                // getDeclaredField finds only fields declared on ConfigBean itself, not inherited
                // ones. A wrong name or a wrong value type is printed, not thrown, and nothing is
                // written.
                Field f = configClass.getDeclaredField(AttributeName);
                f.setAccessible(true);
                f.set(getConfigBean(), value);
                PreferenceTools.getInstance().writePreferences("ConfigParam", new Gson().toJson(getConfigBean()));
            } catch (NoSuchFieldException e) {
                new Exception("修改配置信息失败, 没有找到 " + AttributeName + " 属性. ").printStackTrace();
            } catch (IllegalArgumentException e) {
                new Exception("修改配置信息失败, 修改的属性 类型错误. " + e.getMessage()).printStackTrace();
            } catch (IllegalAccessException e) {

            }
        }
    }

    public boolean checkCinfig() {
        boolean isCinfig = true;
        // Returns false only when nothing is cached and the stored string is empty; otherwise it
        // parses and caches the stored bean.
        if (mConfigBean == null) {
            String data = PreferenceTools.getInstance().readPreferences("ConfigParam", "");
            if (data.equals("")) {
                isCinfig = false;
            } else {
                mConfigBean = new Gson().fromJson(data, ConfigBean.class);
            }
        }
        return isCinfig;
    }

    /**
     * 清除配置信息
     */
    public void cleanConfigBean() {
        if (checkCinfig()) {
            mConfigBean = null;
            PreferenceTools.getInstance().deletePreferences("ConfigParam");
        }
    }

}
