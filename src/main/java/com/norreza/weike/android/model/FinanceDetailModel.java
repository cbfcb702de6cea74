package com.norreza.weike.android.model;

<<<<<<< HEAD
import java.io.Serializable;
import java.util.List;

/**
 * 财务明细
 */
public class FinanceDetailModel implements Serializable {
    private String money;
    private String detail;
    private String task_id;
    private String type;
    private int time;
    private String task_name;
    private String status;
    private String title;
    private String summaryl;
=======
/**
 * Detail of one finance record; time is in seconds.
 */
public class FinanceDetailModel {

    private String money;
    private int status;
    private String detail;
    private String title;
    private String task_id;
    private String task_name;
    private long time;
    private String type;
    private String summary;
>>>>>>> weike-models

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

<<<<<<< HEAD
=======
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

>>>>>>> weike-models
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

<<<<<<< HEAD
=======
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

>>>>>>> weike-models
    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

<<<<<<< HEAD
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

=======
>>>>>>> weike-models
    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

<<<<<<< HEAD
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummaryl(String summaryl) {
        this.summaryl = summaryl;
=======
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSummaryl(String summary) {
        this.summary = summary;
>>>>>>> weike-models
    }
}
