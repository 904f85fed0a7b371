/*
 * Holds one cancellation reason with its id, a selection flag and the same text in three
 * languages. getReason picks one of the three texts: it first checks the language preference saved
 * through PreferenceTools, then falls back to the device locale, and finally to the Chinese text.
 * The selection flag is plain state with no logic tied to it here.
 */
package com.gt.passenger.app.bean;

import android.content.Context;

import com.common.library.net.bean.BaseBean;
import com.common.library.tools.ChangeLanguageHelper;
import com.common.library.tools.PreferenceTools;

public class CancelReasonBean  extends BaseBean {

    /**
     * get_id/set_id and getId/setId both read and write this one field, so a value written through
     * either pair is seen through the other.
     */
    private String _id;

    private String km_reason;

    private String zh_reason;

    private String en_reason;

    private String reason;

    /**
     * 是否選中
     */
    boolean isCheck;

    public void set_id(String _id) {
        this._id = _id;
    }
    public String get_id() {
        return _id;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        this._id = id;
    }

    /**
     * The result is one field's value with no fallback across languages. If the chosen field was
     * never filled, this returns null even when another language has text. The preference is read
     * with default -1, so a device where no choice was ever saved goes to the locale branch.
     */
    public String getReason(Context context) {

        // 0 = Khmer, 1 = Chinese, 2 = English; otherwise follow the system locale
        int currentLanguage = PreferenceTools.getInstance().
                readPreferences(ChangeLanguageHelper.CURRENT_LANGUAGE_KEY, -1);
        String reasonText;
        if (currentLanguage == ChangeLanguageHelper.LANGUAGE_KM) {
            reasonText = km_reason;
        } else if (currentLanguage == ChangeLanguageHelper.LANGUAGE_CHINA) {
            reasonText = zh_reason;
        } else if (currentLanguage == ChangeLanguageHelper.LANGUAGE_ENGLISH) {
            reasonText = en_reason;
        } else {
            // context is only dereferenced in this branch, so while a known preference is saved it
            // is never touched.
            String curLanguage = context.getResources().getConfiguration().locale.getLanguage();
            if (curLanguage.equals("km")) {
                reasonText = km_reason;
            } else if (curLanguage.equals("zh")) {
                reasonText = zh_reason;
            } else if (curLanguage.equals("en")) {
                reasonText = en_reason;
            } else {
                // Any other locale lands here. For example, with no saved preference and a French
                // locale, getLanguage() gives "fr", which matches none of the three codes, so
                // zh_reason is returned.
                reasonText = zh_reason;
            }
        }
        return reasonText;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getZh_reason() {
        return zh_reason;
    }

    public void setZh_reason(String zh_reason) {
        this.zh_reason = zh_reason;
    }

    public String getEn_reason() {
        return en_reason;
    }

    public void setEn_reason(String en_reason) {
        this.en_reason = en_reason;
    }

    public String getKm_reason() {
        return km_reason;
    }

    public void setKm_reason(String km_reason) {
        this.km_reason = km_reason;
    }
}
