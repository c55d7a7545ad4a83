package com.kg.bxk_android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of home and search: the user the rows show as their author, the guide word, the count
 * of items new since the last refresh, one page of items and the search tabs.
 */
public class HomePageBean implements Serializable {

    private UserBean.User user;
    private String guideWord;
    private int unreadNum;
    private List<BaseInfo> itemList;
    private List<TabList> tabList;

    public UserBean.User getUser() {
        return user;
    }

    public String getGuideWord() {
        return guideWord;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public List<BaseInfo> getItemList() {
        return itemList;
    }

    public List<TabList> getTabList() {
        return tabList;
    }

    /**
     * One item of the feed. Prices and the user's income are in fen; couponAmount is empty when
     * the item has no coupon. Two items are equal when their itemId is.
     */
    public static class BaseInfo implements Serializable {

        private long itemId;
        private String title;
        private String description;
        private String comment;
        private String source;
        private long publishTime;
        private String pictUrl;
        private List<String> imageList;
        private boolean sticky;
        private int shareCount;
        private String couponAmount;
        private String couponPrice;
        private String zkFinalPrice;
        private String reservePrice;
        private String userIncome;
        private String clickUrl;
        /**
         * The share text the server converted for this item, kept by the app, not sent.
         */
        private String currentShareContent;

        public long getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getComment() {
            return comment;
        }

        public String getSource() {
            return source;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public String getPictUrl() {
            return pictUrl;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public boolean isSticky() {
            return sticky;
        }

        public int getShareCount() {
            return shareCount;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getCouponPrice() {
            return couponPrice;
        }

        public String getZkFinalPrice() {
            return zkFinalPrice;
        }

        public String getReservePrice() {
            return reservePrice;
        }

        public String getUserIncome() {
            return userIncome;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getCurrentShareContent() {
            return currentShareContent;
        }

        public void setCurrentShareContent(String currentShareContent) {
            this.currentShareContent = currentShareContent;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BaseInfo && ((BaseInfo) o).itemId == itemId;
        }

        @Override
        public int hashCode() {
            return (int) (itemId ^ (itemId >>> 32));
        }
    }

    /**
     * A search tab: its title, the order type it asks for and whether it is selected. A two-way
     * tab has two sub-tabs instead, one per direction.
     */
    public static class TabList implements Serializable {

        private String title;
        private int type;
        private boolean selected;
        private List<TabList> subTabs;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<TabList> getSubTabs() {
            return subTabs;
        }
    }

    /**
     * A banner: its image and the page a tap opens.
     */
    public static class BannerImg implements Serializable {

        private String image;
        private String redirect;

        public String getImage() {
            return image;
        }

        public String getRedirect() {
            return redirect;
        }
    }
}
