/*
 * Keeps the app's chosen language in two places: as an int code in preferences under
 * CURRENT_LANGUAGE_KEY, and as a two-letter code in the static mLanguage, which init seeds from
 * the stored choice or else the system locale. changeLanguage updates both, and below Android N it
 * reapplies the configuration through LanguageUtils. getLanguageBeans builds the picker rows and
 * marks the current one. init or initResources must run before getLanguageBeans or getStringById,
 * since both read the static mResources.
 */
package com.common.library.tools;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.common.library.R;
import com.common.library.net.bean.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class ChangeLanguageHelper {
    public static final String CURRENT_LANGUAGE_KEY = "CURRENT_LANGUAGE_KEY";

    public static final int LANGUAGE_KM = 0;
    public static final int LANGUAGE_CHINA = 1;
    public static final int LANGUAGE_ENGLISH = 2;
    private static Resources mResources;
    private static String mLanguage = "";

    /**
     * Returns one row per language in the fixed order LANGUAGE_KM, LANGUAGE_CHINA,
     * LANGUAGE_ENGLISH, labelled with settings_text7, settings_text6 and settings_text8. The row
     * equal to LanguageUtils.getLanguageType is checked, so with nothing stored the LANGUAGE_CHINA
     * row is checked.
     */
    public static List<LanguageBean> getLanguageBeans(){
        List<LanguageBean> datas = new ArrayList<>();
        int[] languageTypes = { LANGUAGE_KM, LANGUAGE_CHINA, LANGUAGE_ENGLISH};
        for (int i = 0; i < languageTypes.length; i++) {
            LanguageBean bean = new LanguageBean();
            int languageType = languageTypes[i];
            bean.setLanguageType(languageType);
            switch (languageType) {
                case LANGUAGE_KM:
                    bean.setLanguageString(mResources.getString(R.string.settings_text7));
                    break;
                case LANGUAGE_CHINA:
                    bean.setLanguageString(mResources.getString(R.string.settings_text6));
                    break;
                case LANGUAGE_ENGLISH:
                    bean.setLanguageString(mResources.getString(R.string.settings_text8));
                    break;
            }
            if( LanguageUtils.getLanguageType() == languageType){
                bean.setCheck(true);
            }
            datas.add(bean);
        }
        return datas;
    }

    public static void init(Context context){
        initResources(context);
        // -1 means no choice has been saved yet; it falls through to the default branch, which
        // follows the system locale and maps any language other than km, zh or en to zh.
        int currentLanguage = PreferenceTools.getInstance().readPreferences(CURRENT_LANGUAGE_KEY, -1);
        switch (currentLanguage){
            case LANGUAGE_CHINA:
                mLanguage = "zh";
                break;
            case LANGUAGE_ENGLISH:
                mLanguage = "en";
                break;
            case LANGUAGE_KM:
                mLanguage = "km";
                break;
            default:
                String language = context.getResources().getConfiguration().locale.getLanguage();
                if( language.equals("km")){
                    mLanguage = "km";
                }else if( language.equals("zh")){
                    mLanguage = "zh";
                }else if( language.equals("en")){
                    mLanguage = "en";
                }else{
                    mLanguage = "zh";
                }
        }

    }


    /**
     * Reads resource id from mResources, passing mLanguage as an argument when it is set, and
     * returns "" instead of a null or empty result.
     */
    public static String getStringById(int id){
        String string;
        if( mLanguage == null || "".equals(mLanguage)){
            string = mResources.getString(id,"");
        }else{
            string = mResources.getString(id, mLanguage);
        }
        if( string == null || string.length() <= 0){
            string = "";
        }
        return string;
    }

    public static void changeLanguage(Context context, int language){
        // A code outside the three constants changes neither mLanguage nor the stored preference.
        switch (language){
            case LANGUAGE_CHINA:
                mLanguage = "zh";
                PreferenceTools.getInstance().writePreferences(CURRENT_LANGUAGE_KEY,LANGUAGE_CHINA);
                break;
            case LANGUAGE_ENGLISH:
                mLanguage = "en";
                PreferenceTools.getInstance().writePreferences(CURRENT_LANGUAGE_KEY, LANGUAGE_ENGLISH);
                break;
            case LANGUAGE_KM:
                mLanguage = "km";
                PreferenceTools.getInstance().writePreferences(CURRENT_LANGUAGE_KEY, LANGUAGE_KM);
                break;
        }
        // Below Android N the context's resources are updated in place; from N on, this method
        // applies nothing beyond saving the choice.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.N ){
            LanguageUtils.applyChange(context);
        }
    }

    public static void initResources(Context context) {

        mResources = context.getResources();

    }




}
