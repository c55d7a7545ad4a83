package com.kg.bxk_android.model.bean;

import java.io.Serializable;

/**
 * login's reply: the token and user, whether an invite code is still needed, and the texts the
 * invite-code screen shows.
 */
public class LoginBean implements Serializable {

    private String userToken;
    private UserBean.User user;
    private boolean needInviteCode;
    private String title;
    private String subTitle;
    private String remark;
    private String customerWXId;

    public String getUserToken() {
        return userToken;
    }

    public UserBean.User getUser() {
        return user;
    }

    public boolean isNeedInviteCode() {
        return needInviteCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getRemark() {
        return remark;
    }

    public String getCustomerWXId() {
        return customerWXId;
    }
}
