/*
 * Holds one page of the order list as read from the reply: orderList carries the orders, and each
 * OrderList carries its image, creation time, item title, paid amount, commission and status. Both
 * classes offer only getters.
 */
package com.kg.bxk_android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * order/list's reply: one page of the user's orders.
 */
public class OrderOverviewBean implements Serializable {

    private List<OrderList> orderList;

    public List<OrderList> getOrderList() {
        return orderList;
    }

    /**
     * One order. Amounts are in fen; status is 1 invalid, 2 received, 3 paid, 4 settled.
     */
    public static class OrderList implements Serializable {

        private String image;
        /**
         * The creation time is kept as the string the server sends; it is not parsed.
         */
        private String createTime;
        private String itemTitle;
        /**
         * Both amounts are whole fen held in a long, so 12345 means 123.45 yuan.
         */
        private long payAmount;
        private long commissionAmount;
        private int status;

        public String getImage() {
            return image;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public long getPayAmount() {
            return payAmount;
        }

        public long getCommissionAmount() {
            return commissionAmount;
        }

        public int getStatus() {
            return status;
        }
    }
}
