/*
 * Read-only view of an order's payment details: payer name, total sum, two payment flags and a
 * list of orders. Each order holds its id and line items, and each item has a title and a money
 * value. There are no setters anywhere, so every value comes from deserialization.
 */
package com.norreza.weike.android.model;

import java.util.List;

/**
 * Detail of an order to pay, read by Gson. type 1 allows only the balance, type 2 forbids it;
 * is_wx_pay tells whether WeChat can pay it.
 */
public class OrderDetData {

    private String username;
    /**
     * sum and every item's money are strings, so adding or comparing amounts needs parsing by the
     * caller.
     */
    private String sum;
    private int type;
    private int is_wx_pay;
    /**
     * order_info, and each order's body, stay null when the source data lacks them, so callers
     * must check before iterating.
     */
    private List<OrderInfoBean> order_info;

    public String getUsername() {
        return username;
    }

    public String getSum() {
        return sum;
    }

    public int getType() {
        return type;
    }

    public int getIs_wx_pay() {
        return is_wx_pay;
    }

    public List<OrderInfoBean> getOrder_info() {
        return order_info;
    }

    public static class OrderInfoBean {

        private String order_id;
        private List<BodyBean> body;

        public String getOrder_id() {
            return order_id;
        }

        public List<BodyBean> getBody() {
            return body;
        }

        public static class BodyBean {

            private String title;
            private String money;

            public String getTitle() {
                return title;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
