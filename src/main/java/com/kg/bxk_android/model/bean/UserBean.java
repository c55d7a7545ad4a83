package com.kg.bxk_android.model.bean;

import java.io.Serializable;

/**
 * getMyPage's reply: the user, the customer-service and school page urls, and the income figures
 * the user page shows.
 */
public class UserBean implements Serializable {

    private User user;
    private String customerUrl;
    private String schoolUrl;
    private Income yesterday;
    private Income forSettle;
    private Income fundSum;
    private Income earnForMySelf;
    private Income earnForFriend;

    public User getUser() {
        return user;
    }

    public String getCustomerUrl() {
        return customerUrl;
    }

    public String getSchoolUrl() {
        return schoolUrl;
    }

    public Income getYesterday() {
        return yesterday;
    }

    public Income getForSettle() {
        return forSettle;
    }

    public Income getFundSum() {
        return fundSum;
    }

    public Income getEarnForMySelf() {
        return earnForMySelf;
    }

    public Income getEarnForFriend() {
        return earnForFriend;
    }

    /**
     * A user as the server sends it in login, home and getMyPage replies.
     */
    public static class User implements Serializable {

        private long userId;
        private String bxkId;
        private String nick;
        private String avatar;
        /**
         * The end of the account's validity, in milliseconds.
         */
        private long validTime;

        public long getUserId() {
            return userId;
        }

        public String getBxkId() {
            return bxkId;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getValidTime() {
            return validTime;
        }
    }

    /**
     * One income figure: its title, its tip text, the amount as shown and, for orders to settle,
     * the order count.
     */
    public static class Income implements Serializable {

        private String title;
        private String subTitle;
        private String money;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getMoney() {
            return money;
        }

        public String getValue() {
            return value;
        }
    }
}
