/*
 * Holds one language choice for a list: its display text, a numeric type and whether it is
 * currently selected.
 */
package com.common.library.net.bean;

public class LanguageBean extends BaseBean {
    //是否选中
    boolean isCheck;
    String LanguageString;
    int LanguageType;

    public LanguageBean() {
    }

    /**
     * The selection flag is not set here, so a new entry starts unchecked (false).
     */
    public LanguageBean(String languageString, int languageType) {
        super();
        LanguageString = languageString;
        LanguageType = languageType;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getLanguageString() {
        return LanguageString;
    }

    public void setLanguageString(String languageString) {
        LanguageString = languageString;
    }

    public int getLanguageType() {
        return LanguageType;
    }

    public void setLanguageType(int languageType) {
        LanguageType = languageType;
    }

}
