/*
 * Holds one parsed task-listing response: a page of task entries with paging numbers, a tab label,
 * several per-category counts and two string-to-string lookup tables. Gson fills each private
 * field by matching the JSON key in its @SerializedName, not the Java field name, so a field can
 * be renamed freely but changing an annotation string breaks the mapping. Every field here and in
 * the nested ListDTO and ButtonDTO is a boxed number, a String, a List or a Map, so any key
 * missing from the response leaves its field null rather than 0 or empty. Getters return the
 * stored objects themselves, so a caller that changes a returned list or map changes this bean.
 */
package com.milanix.networklib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 类型、数量
 */
public class TaskLeiXingBean {

    /**
     * Elements are read as PubTaskBean objects. An empty JSON array gives an empty list, while a
     * missing or null key leaves this null, so callers must null-check before iterating.
     */
    @SerializedName("list")
    private List<PubTaskBean> list;
    /**
     * total, page and pageTotal are stored exactly as sent; nothing here checks that page lies
     * within pageTotal or recomputes pageTotal from total.
     */
    @SerializedName("total")
    private Integer total;
    @SerializedName("page")
    private Integer page;
    @SerializedName("pageTotal")
    private Integer pageTotal;
    /**
     * Plain label text taken from the response; it is not derived from the counts or the list.
     */
    @SerializedName("tab_name")
    private String tabName;
    /**
     * Each *_count field is an independent Integer read as sent; none is computed from the list or
     * from the other counts. Unboxing any of them to int, for example in a comparison with 0,
     * throws NullPointerException when its key was absent.
     */
    @SerializedName("allrw_count")
    private Integer allrwCount;
    @SerializedName("xsrw_count")
    private Integer xsrwCount;
    @SerializedName("zbrw_count")
    private Integer zbrwCount;
    @SerializedName("jjrw_count")
    private Integer jjrwCount;
    @SerializedName("gyrw_count")
    private Integer gyrwCount;
    @SerializedName("zjgy_count")
    private Integer zjgyCount;
    @SerializedName("yjfb_count")
    private Integer yjfbCount;
    /**
     * Read on its own; nothing here ties this number to the size of statusArr or to the entries in
     * list.
     */
    @SerializedName("status_num")
    private Integer statusNum;
    /**
     * Gson expects a JSON object under this key and keeps its entries in the order they appear in
     * the response. A JSON array in its place, even an empty [], makes parsing of the whole bean
     * fail.
     */
    @SerializedName("status_arr")
    private Map<String, String> statusArr;
    /**
     * Same shape and parsing rules as statusArr: string keys to string values, null when the key
     * is absent.
     */
    @SerializedName("model_arr")
    private Map<String, String> modelArr;

    /**
     * Returns the same list Gson built, not a copy, so adding or removing entries through it
     * changes this bean.
     */
    public List<PubTaskBean> getList() {
        return list;
    }

    public void setList(List<PubTaskBean> list) {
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

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Integer getAllrwCount() {
        return allrwCount;
    }

    public void setAllrwCount(Integer allrwCount) {
        this.allrwCount = allrwCount;
    }

    public Integer getXsrwCount() {
        return xsrwCount;
    }

    public void setXsrwCount(Integer xsrwCount) {
        this.xsrwCount = xsrwCount;
    }

    public Integer getZbrwCount() {
        return zbrwCount;
    }

    public void setZbrwCount(Integer zbrwCount) {
        this.zbrwCount = zbrwCount;
    }

    public Integer getJjrwCount() {
        return jjrwCount;
    }

    public void setJjrwCount(Integer jjrwCount) {
        this.jjrwCount = jjrwCount;
    }

    public Integer getGyrwCount() {
        return gyrwCount;
    }

    public void setGyrwCount(Integer gyrwCount) {
        this.gyrwCount = gyrwCount;
    }

    public Integer getZjgyCount() {
        return zjgyCount;
    }

    public void setZjgyCount(Integer zjgyCount) {
        this.zjgyCount = zjgyCount;
    }

    public Integer getYjfbCount() {
        return yjfbCount;
    }

    public void setYjfbCount(Integer yjfbCount) {
        this.yjfbCount = yjfbCount;
    }

    /**
     * Returns the live map; a lookup for a key the server did not send yields null, not an empty
     * string.
     */
    public Map<String, String> getStatusArr() {
        return statusArr;
    }

    public void setStatusArr(Map<String, String> statusArr) {
        this.statusArr = statusArr;
    }

    public Map<String, String> getModelArr() {
        return modelArr;
    }

    public void setModelArr(Map<String, String> modelArr) {
        this.modelArr = modelArr;
    }

    public Integer getStatusNum() {
        return statusNum;
    }

    public void setStatusNum(Integer statusNum) {
        this.statusNum = statusNum;
    }

    /**
     * Maps one task object: identifiers, text, money amounts, status codes with display strings
     * and a list of action buttons. The outer list field is declared with PubTaskBean elements, so
     * Gson does not use this type when it reads that list.
     */
    public static class ListDTO {

        @SerializedName("task_id")
        private Integer taskId;
        @SerializedName("task_title")
        private String taskTitle;
        @SerializedName("model_id")
        private Integer modelId;
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("task_akey_desc")
        private String taskAkeyDesc;
        @SerializedName("task_desc")
        private String taskDesc;
        @SerializedName("task_type")
        private Integer taskType;
        /**
         * task_cash_coverage, task_cash, real_cash and part_cash are whole-number Integers, so a
         * response carrying a decimal such as 12.5 for any of them makes Gson reject the whole
         * response. att_cash and cash_str are Strings and accept any text.
         */
        @SerializedName("task_cash_coverage")
        private Integer taskCashCoverage;
        @SerializedName("task_cash")
        private Integer taskCash;
        @SerializedName("real_cash")
        private Integer realCash;
        @SerializedName("part_cash")
        private Integer partCash;
        /**
         * task_status and cash_status hold raw codes; status_str carries the display text sent
         * alongside, and this class does not translate between them.
         */
        @SerializedName("task_status")
        private Integer taskStatus;
        @SerializedName("cash_status")
        private Integer cashStatus;
        @SerializedName("att_cash")
        private String attCash;
        @SerializedName("anyback")
        private Integer anyback;
        /**
         * cash_time and task_pay_time are Integers, so a value beyond the int range fails parsing
         * instead of wrapping around.
         */
        @SerializedName("cash_time")
        private Integer cashTime;
        @SerializedName("work_num")
        private Integer workNum;
        @SerializedName("view_num")
        private Integer viewNum;
        @SerializedName("task_pay_time")
        private Integer taskPayTime;
        @SerializedName("door")
        private Integer door;
        @SerializedName("cash_str")
        private String cashStr;
        @SerializedName("status_str")
        private String statusStr;
        @SerializedName("task_url")
        private String taskUrl;
        /**
         * Parsed as a JSON array of ButtonDTO objects; null when the key is absent, empty when the
         * array is empty.
         */
        @SerializedName("button")
        private List<ButtonDTO> button;

        public Integer getTaskId() {
            return taskId;
        }

        public void setTaskId(Integer taskId) {
            this.taskId = taskId;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public Integer getModelId() {
            return modelId;
        }

        public void setModelId(Integer modelId) {
            this.modelId = modelId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTaskAkeyDesc() {
            return taskAkeyDesc;
        }

        public void setTaskAkeyDesc(String taskAkeyDesc) {
            this.taskAkeyDesc = taskAkeyDesc;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public Integer getTaskType() {
            return taskType;
        }

        public void setTaskType(Integer taskType) {
            this.taskType = taskType;
        }

        public Integer getTaskCashCoverage() {
            return taskCashCoverage;
        }

        public void setTaskCashCoverage(Integer taskCashCoverage) {
            this.taskCashCoverage = taskCashCoverage;
        }

        public Integer getTaskCash() {
            return taskCash;
        }

        public void setTaskCash(Integer taskCash) {
            this.taskCash = taskCash;
        }

        public Integer getRealCash() {
            return realCash;
        }

        public void setRealCash(Integer realCash) {
            this.realCash = realCash;
        }

        public Integer getPartCash() {
            return partCash;
        }

        public void setPartCash(Integer partCash) {
            this.partCash = partCash;
        }

        /**
         * Returns the boxed code; compare it with equals or unbox it after a null check, since ==
         * between two Integers compares references.
         */
        public Integer getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(Integer taskStatus) {
            this.taskStatus = taskStatus;
        }

        public Integer getCashStatus() {
            return cashStatus;
        }

        public void setCashStatus(Integer cashStatus) {
            this.cashStatus = cashStatus;
        }

        public String getAttCash() {
            return attCash;
        }

        public void setAttCash(String attCash) {
            this.attCash = attCash;
        }

        public Integer getAnyback() {
            return anyback;
        }

        public void setAnyback(Integer anyback) {
            this.anyback = anyback;
        }

        public Integer getCashTime() {
            return cashTime;
        }

        public void setCashTime(Integer cashTime) {
            this.cashTime = cashTime;
        }

        public Integer getWorkNum() {
            return workNum;
        }

        public void setWorkNum(Integer workNum) {
            this.workNum = workNum;
        }

        public Integer getViewNum() {
            return viewNum;
        }

        public void setViewNum(Integer viewNum) {
            this.viewNum = viewNum;
        }

        public Integer getTaskPayTime() {
            return taskPayTime;
        }

        public void setTaskPayTime(Integer taskPayTime) {
            this.taskPayTime = taskPayTime;
        }

        public Integer getDoor() {
            return door;
        }

        public void setDoor(Integer door) {
            this.door = door;
        }

        public String getCashStr() {
            return cashStr;
        }

        public void setCashStr(String cashStr) {
            this.cashStr = cashStr;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public String getTaskUrl() {
            return taskUrl;
        }

        public void setTaskUrl(String taskUrl) {
            this.taskUrl = taskUrl;
        }

        /**
         * Returns the live list, so changes made through it affect this entry.
         */
        public List<ButtonDTO> getButton() {
            return button;
        }

        public void setButton(List<ButtonDTO> button) {
            this.button = button;
        }

        /**
         * Maps one element of the button array: a label, a link and an is_interface value, each
         * null when its key is missing.
         */
        public static class ButtonDTO {

            @SerializedName("name")
            private String name;
            @SerializedName("url")
            private String url;
            /**
             * Stored as an Integer as sent; nothing here limits it to particular values, and a
             * missing key leaves it null, not 0.
             */
            @SerializedName("is_interface")
            private Integer isInterface;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Unboxing the result directly throws NullPointerException when the key was absent, so
             * check for null first.
             */
            public Integer getIsInterface() {
                return isInterface;
            }

            public void setIsInterface(Integer isInterface) {
                this.isInterface = isInterface;
            }
        }
    }
}
