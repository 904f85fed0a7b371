/*
 * Holds the login response fields: token, an Authorization field, two flag strings and the user
 * object. Its authorization accessors share the token field, while equals and hashCode still cover
 * all five fields.
 */
package com.common.library.net.bean;

/**
 * @ Lable com.common.library.net.bean 登录请求的回调实体
 */
public class LoginBean extends BaseBean {

    private String token;
    /** 登录后返回的令牌 */
    private String Authorization;
    private String to_perfect;

    private String to_emergency;
    private UserInfoBean user;

    /**
     * Both authorization accessors read and write token, not Authorization: after
     * setAuthorization("x"), getToken() returns "x" while the Authorization field keeps whatever
     * value it had.
     */
    public String getAuthorization() {
        return token;
    }

    public void setAuthorization(String authorization) {
        token = authorization;
    }

    public void setTo_emergency(String to_emergency) {
        this.to_emergency = to_emergency;
    }

    public String getTo_emergency() {
        return to_emergency;
    }

    public void setTo_perfect(String to_perfect) {
        this.to_perfect = to_perfect;
    }

    public String getTo_perfect() {
        return to_perfect;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        LoginBean loginBean = (LoginBean) o;

        // Each field is compared null-safely, two nulls counting as equal; the user field relies
        // on UserInfoBean's own equals.
        if (token != null ? !token.equals(loginBean.token) : loginBean.token != null)
            return false;
        if (user != null ? !user.equals(loginBean.user) : loginBean.user != null)
            return false;
        if (to_perfect != null ? !to_perfect.equals(loginBean.to_perfect) : loginBean.to_perfect != null)
            return false;
        if (to_emergency != null ? !to_emergency.equals(loginBean.to_emergency) : loginBean.to_emergency != null)
            return false;
        return Authorization != null ? Authorization.equals(loginBean.Authorization) : loginBean.Authorization == null;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with the usual multiply-by-31 step, a null field
        // counting as 0, so equal beans get equal hashes.
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (to_perfect != null ? to_perfect.hashCode() : 0);
        result = 31 * result + (to_emergency != null ? to_emergency.hashCode() : 0);
        result = 31 * result + (Authorization != null ? Authorization.hashCode() : 0);
        return result;
    }
}
