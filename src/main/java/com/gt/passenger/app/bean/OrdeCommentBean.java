package com.gt.passenger.app.bean;

import com.common.library.net.bean.BaseBean;

/**
 * A passenger's comment on a driver.
 */
public class OrdeCommentBean extends BaseBean {

    private String id;
    private String created_at;
    /**
     * Text of the comment; an empty object "{}" when there is none.
     */
    private Object description;
    /**
     * Chosen labels joined with commas.
     */
    private String label_names;
    private UserBean user;

    public String getId() {
        return id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Object getDescription() {
        return description;
    }

    public String getLabel_names() {
        return label_names;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean extends BaseBean {
        private String name;
        private String portrait;

        public String getName() {
            return name;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
