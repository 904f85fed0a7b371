package com.common.library.net.bean;

/**
 * User info: the "user" of the login reply and the data of the user info replies. gender is a
 * numeric string, "1" male and "2" female.
 */
public class UserInfoBean extends BaseBean {

    private String name;
    private String mobile;
    private String email;
    private String gender;
    /** 头像地址 */
    private String portrait;
    /** 积分 */
    private String user_integral;
    /** 邀请码 */
    private String invite_code;
    /** The user's company, null for a user without one */
    private CompanyBean company;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUser_integral() {
        return user_integral;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public static class CompanyBean extends BaseBean {
        private String company_id;

        public String getCompany_id() {
            return company_id;
        }
    }
}
