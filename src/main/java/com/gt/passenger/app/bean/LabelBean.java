/*
 * Holds comment labels in five lists, one per star count, each with its own getter. There is no
 * lookup by number, so callers must choose the getter that matches the stars given. Each label
 * carries its text in three languages and a writable chosen flag.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Comment labels per star count, under the keys "1" to "5".
 */
public class LabelBean extends BaseBean {

    /**
     * The keys are digits, which can't be Java field names, so SerializedName maps each one to a
     * field.
     */
    @SerializedName("1")
    private List<_$1Bean> _$1;
    @SerializedName("2")
    private List<_$1Bean> _$2;
    @SerializedName("3")
    private List<_$1Bean> _$3;
    @SerializedName("4")
    private List<_$1Bean> _$4;
    @SerializedName("5")
    private List<_$1Bean> _$5;

    /**
     * Returns the stored list itself, so a check set on one of its labels shows in later calls
     * too.
     */
    public List<_$1Bean> get_$1() {
        return _$1;
    }

    public List<_$1Bean> get_$2() {
        return _$2;
    }

    public List<_$1Bean> get_$3() {
        return _$3;
    }

    public List<_$1Bean> get_$4() {
        return _$4;
    }

    public List<_$1Bean> get_$5() {
        return _$5;
    }

    /**
     * A label in Khmer, Chinese and English; check marks it as chosen.
     */
    public static class _$1Bean extends BaseBean {
        /**
         * One name per language; the caller picks the field for the current language.
         */
        private String km_name;
        private String zh_name;
        private String en_name;
        private boolean isCheck;

        public String getKm_name() {
            return km_name;
        }

        public String getZh_name() {
            return zh_name;
        }

        public String getEn_name() {
            return en_name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }
}
