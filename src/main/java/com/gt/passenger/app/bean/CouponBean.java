/*
 * Holds one coupon card: its id, number, creation and expiry times, and a nested card type that
 * says how it lowers a price and for which car. Every server value is read-only; the only setter
 * is for the selection flag.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * A coupon card of the user; check marks the one chosen in the booking panel.
 */
public class CouponBean extends BaseBean {

    private String id;
    private String card_number;
    private String created_at;
    /**
     * "0000-00-00 00:00:00" means the card never expires.
     */
    private String expire_time;
    private CardTypeBean card_type;
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public CardTypeBean getCard_type() {
        return card_type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * type: "1" threshold ("100-20"), "2" discount, "3" fixed deduction. use_buss: "0"/"1" any
     * car, "2" tuk_tuk, "3" omo_cab, "4" omo_lux.
     */
    public static class CardTypeBean extends BaseBean {
        private String name;
        private String desc;
        /**
         * Which of condition, discount and deductible applies depends on type. All are strings, so
         * parse them before doing arithmetic.
         */
        private String type;
        private String condition;
        private String discount;
        private String deductible;
        /**
         * Compared as text. Both "0" and "1" mean any car, so a check against only one of them
         * misses the other.
         */
        private String use_buss;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public String getCondition() {
            return condition;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDeductible() {
            return deductible;
        }

        public String getUse_buss() {
            return use_buss;
        }
    }
}
