/*
 * Holds the start-up configuration as a tree of beans: url groups for auth, user and order calls,
 * the run cities with their areas and car types, the car type list and the order settings. Most
 * values are only read. getAllCar_type derives a comma list from the car types. A run city's id
 * and name, and a city car type's price and selection, can be changed by the app. Nested beans are
 * static, so each can be built and held without a ConfigBean.
 */
package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration served at start: API urls, run cities, car types and order settings. Lists
 * start empty so a bean built without data can still be iterated.
 */
public class ConfigBean extends BaseBean {

    /**
     * Has no initialiser, unlike the lists, so getApi_url and getOrder can return null and callers
     * must check.
     */
    private ApiUrlBean api_url;
    /**
     * getRun_citys returns this same list, not a copy, so adding or removing rows through it
     * changes the configuration itself.
     */
    private List<RunCitysBean> run_citys = new ArrayList<>();
    /**
     * No getter returns this list; it is read only by getAllCar_type.
     */
    private List<CarTypeBean> car_type = new ArrayList<>();
    private OrderBean order;

    public ApiUrlBean getApi_url() {
        return api_url;
    }

    public List<RunCitysBean> getRun_citys() {
        return run_citys;
    }

    public OrderBean getOrder() {
        return order;
    }

    /**
     * Every configured car type joined with commas, e.g. "tuk_tuk,omo_cab,omo_lux", as the price
     * estimate expects one price per type.
     */
    public String getAllCar_type() {
        // With types "a", "b", "c", the loop writes "a", then ",b", then ",c", giving "a,b,c". An
        // empty car_type gives "".
        StringBuilder builder = new StringBuilder();
        for (CarTypeBean item : car_type) {
            // A comma goes before every item but the first, so the result never ends in a
            // separator.
            if (builder.length() > 0) builder.append(",");
            // StringBuilder appends a null type as the text "null".
            builder.append(item.getType());
        }
        return builder.toString();
    }

    /**
     * Each group holds url strings for one area; a getter returns null for any url that was never
     * set.
     */
    public static class ApiUrlBean extends BaseBean {
        private AuthBean auth;
        private UserBean user;
        private OrderBeanX order;

        public AuthBean getAuth() {
            return auth;
        }

        public UserBean getUser() {
            return user;
        }

        public OrderBeanX getOrder() {
            return order;
        }

        public static class AuthBean extends BaseBean {
            private String sms_code;
            private String register;
            private String login;
            private String logout;

            public String getSms_code() {
                return sms_code;
            }

            public String getRegister() {
                return register;
            }

            public String getLogin() {
                return login;
            }

            public String getLogout() {
                return logout;
            }
        }

        public static class UserBean extends BaseBean {
            private String perfect;
            private String info;
            private String get_orders;
            private String build_call_car_code;
            private String get_call_car_code_list;

            public String getPerfect() {
                return perfect;
            }

            public String getInfo() {
                return info;
            }

            public String getGet_orders() {
                return get_orders;
            }

            public String getBuild_call_car_code() {
                return build_call_car_code;
            }

            public String getGet_call_car_code_list() {
                return get_call_car_code_list;
            }
        }

        /**
         * The X keeps this url group apart from the outer OrderBean, which holds cancel reasons
         * instead.
         */
        public static class OrderBeanX extends BaseBean {
            private String estimate_price;
            private String release;
            private String report;

            public String getEstimate_price() {
                return estimate_price;
            }

            public String getRelease() {
                return release;
            }

            public String getReport() {
                return report;
            }
        }
    }

    /**
     * One car type of the configuration, e.g. "omo_cab".
     */
    public static class CarTypeBean extends BaseBean {
        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * Order settings; holds the cancel reasons offered in the cancel window.
     */
    public static class OrderBean extends BaseBean {
        /**
         * Has no initialiser, so unlike the outer lists this may be null.
         */
        private List<CancelReasonBean> cancel_reason;

        public List<CancelReasonBean> getCancel_reason() {
            return cancel_reason;
        }
    }

    /**
     * One run city. type is set only on the client: 0 a city row, 1 the located-city header row
     * of the city list.
     */
    public static class RunCitysBean extends BaseBean {
        private String _id;
        private String initial;
        private String name;
        private int type;
        /**
         * Vertices of the operating area, each "[lat, lng]".
         */
        private List<Object> region;
        private List<WithinBean> within;
        /**
         * Untyped, like the elements of region, so readers must check the runtime type before
         * casting.
         */
        private Object pay_model;

        public RunCitysBean() {
        }

        /**
         * For rows built on the client. region, within and pay_model stay null here, so code that
         * reads them must allow for that.
         */
        public RunCitysBean(String _id, String initial, String name, int type) {
            this._id = _id;
            this.initial = initial;
            this.name = name;
            this.type = type;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInitial() {
            return initial;
        }

        public int getType() {
            return type;
        }

        public List<Object> getRegion() {
            return region;
        }

        public List<WithinBean> getWithin() {
            return within;
        }

        public Object getPay_model() {
            return pay_model;
        }

        /**
         * A car type offered in the city, with the estimated price and the selection set by the
         * app.
         */
        public static class WithinBean extends BaseBean {
            private String car_type;
            private String describe;
            private String price;
            /**
             * Selection flag kept by the app through setCheck; false until set.
             */
            private boolean isCheck;

            public String getCar_type() {
                return car_type;
            }

            public String getDescribe() {
                return describe;
            }

            public String getPrice() {
                return price;
            }

            /**
             * Lets the app overwrite the price, e.g. with a fresh estimate for this car type.
             */
            public void setPrice(String price) {
                this.price = price;
            }

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }
        }
    }
}
