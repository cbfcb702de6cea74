/*
 * Holds one page of an order listing parsed by Gson: total, page and pageTotal plus a list of
 * order entries, each with nested product items. Each field is bound to the JSON key in its
 * @SerializedName, and Gson writes fields directly rather than calling the setters, so accessor
 * names do not affect parsing. Boxed and reference fields stay null when their key is missing;
 * orderTime, the only primitive field, stays 0 instead.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ZzfwListBean {

    /**
     * Paging numbers are kept as sent, with no check that page is within pageTotal.
     */
    @SerializedName("total")
    private Integer total;
    @SerializedName("page")
    private Integer page;
    @SerializedName("pageTotal")
    private Integer pageTotal;
    /**
     * A missing or null list key leaves this null, while an empty JSON array gives an empty list,
     * so both cases need handling.
     */
    @SerializedName("list")
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * Maps one order entry; amounts are Strings, identifiers and codes are mostly Integers, and
     * product_name holds the nested items.
     */
    public static class ListDTO {

        /**
         * use_cash and order_amount are Strings, so they keep the server's text exactly, decimals
         * included, and must be parsed before any arithmetic.
         */
        @SerializedName("use_cash")
        private String useCash;
        @SerializedName("cover")
        private String cover;
        @SerializedName("use_num")
        private Integer useNum;
        @SerializedName("use_type")
        private String useType;
        /**
         * Read as a JSON array of objects mapped to ProductNameDTO; a plain string under this key
         * makes Gson fail the whole parse.
         */
        @SerializedName("product_name")
        private List<ProductNameDTO> productName;
        @SerializedName("status_cn")
        private String statusCn;
        @SerializedName("item_standard")
        private String itemStandard;
        @SerializedName("order_id")
        private String orderId;
        /**
         * Being a primitive long, a missing or null order_time leaves it 0, which cannot be told
         * apart from a sent 0. Unlike payTime it also holds values beyond the int range.
         */
        @SerializedName("order_time")
        private long orderTime;
        @SerializedName("order_amount")
        private String orderAmount;
        @SerializedName("order_status")
        private String orderStatus;
        @SerializedName("order_uid")
        private Integer orderUid;
        @SerializedName("obj_id")
        private Integer objId;
        @SerializedName("obj_type")
        private String objType;
        /**
         * An Integer, so a missing key gives null and a value above Integer.MAX_VALUE fails
         * parsing.
         */
        @SerializedName("pay_time")
        private Integer payTime;
        @SerializedName("order_body")
        private String orderBody;
        @SerializedName("order_info")
        private String orderInfo;
        @SerializedName("order_type")
        private Integer orderType;
        @SerializedName("record_id")
        private Integer recordId;
        @SerializedName("pay_url")
        private String payUrl;
        @SerializedName("fina_type")
        private String finaType;
        /**
         * The JSON key contains spaces and is matched character for character; a response key
         * spelled any other way leaves this field null.
         */
        @SerializedName("order ee0 _info")
        private String orderEe0Info;

        public Integer getOrderUid() {
            return orderUid;
        }

        public void setOrderUid(Integer orderUid) {
            this.orderUid = orderUid;
        }

        public Integer getObjId() {
            return objId;
        }

        public void setObjId(Integer objId) {
            this.objId = objId;
        }

        public String getObjType() {
            return objType;
        }

        public void setObjType(String objType) {
            this.objType = objType;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public Integer getPayTime() {
            return payTime;
        }

        public void setPayTime(Integer payTime) {
            this.payTime = payTime;
        }

        /**
         * Returns a primitive, so this getter never yields null, unlike the other numeric getters
         * in this class.
         */
        public long getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(long orderTime) {
            this.orderTime = orderTime;
        }

        public String getOrderBody() {
            return orderBody;
        }

        public void setOrderBody(String orderBody) {
            this.orderBody = orderBody;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public Integer getOrderType() {
            return orderType;
        }

        public void setOrderType(Integer orderType) {
            this.orderType = orderType;
        }

        public Integer getRecordId() {
            return recordId;
        }

        public void setRecordId(Integer recordId) {
            this.recordId = recordId;
        }

        public String getItemStandard() {
            return itemStandard;
        }

        public void setItemStandard(String itemStandard) {
            this.itemStandard = itemStandard;
        }

        public String getUseCash() {
            return useCash;
        }

        public void setUseCash(String useCash) {
            this.useCash = useCash;
        }

        public Integer getUseNum() {
            return useNum;
        }

        public void setUseNum(Integer useNum) {
            this.useNum = useNum;
        }

        public String getUseType() {
            return useType;
        }

        public void setUseType(String useType) {
            this.useType = useType;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public List<ProductNameDTO> getProductName() {
            return productName;
        }

        public void setProductName(List<ProductNameDTO> productName) {
            this.productName = productName;
        }

        public String getStatusCn() {
            return statusCn;
        }

        public void setStatusCn(String statusCn) {
            this.statusCn = statusCn;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public String getFinaType() {
            return finaType;
        }

        public void setFinaType(String finaType) {
            this.finaType = finaType;
        }

        /**
         * These accessor names do not follow the field name, so code that finds properties through
         * getX/setX naming will not link them to orderEe0Info; Gson parsing is unaffected because
         * it writes the field directly.
         */
        public String get_$OrderEe0Info219() {
            return orderEe0Info;
        }

        public void set_$OrderEe0Info219(String orderEe0Info) {
            this.orderEe0Info = orderEe0Info;
        }

        /**
         * Maps one object from the product_name array. cash is a String like the order amounts,
         * and cover here is the item's own value, separate from the order-level cover.
         */
        public static class ProductNameDTO {

            @SerializedName("item_name")
            private String itemName;
            @SerializedName("cash")
            private String cash;
            @SerializedName("cover")
            private String cover;

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public String getCash() {
                return cash;
            }

            public void setCash(String cash) {
                this.cash = cash;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }

}
