/*
 * Holds one entry of a task detail list as plain getters and setters, with one derived getter.
 * getLooked turns the looked flag into an Android string resource id, and isEmp picks which pair
 * of strings it uses. setEmp should therefore be called before getLooked is read; until then isEmp
 * is false. The three list fields are null until their setters run.
 */
package com.norreza.epwk_lib.model;

import com.norreza.epwk_lib.R;

import java.util.ArrayList;

public class TaskDetalItemData {
	private String uid;//雇主id
	private String w_level;//雇主等级
	private String user_pic;//雇主头像
	private String shop_id;//店铺id
	private int shop_level;//店铺等级
	private int work_compositor;//是否加入混稿
	private String work_desc;//任务信息
	private String quote;//雇主首次报价 记录金额
	private String work_time;//雇主希望任务完成时间
	private String work_address;//施工地址
	private String work_flag;//标签
	private String work_id;//任务id
	/**
	 * The raw flag that getLooked compares with 1; setLooked stores it unchanged.
	 */
	private int looked;//是否是被雇主看入围意愿
	private int is_close;//是否是多次上传
	private int work_status;//上传状态
	private String cycle;//周
	private int hide_work;//是否隐藏
	private String new_username;//用户名
	/**
	 * Picks the string pair in getLooked and stays false unless setEmp is called.
	 */
	private boolean isEmp;
	/**
	 * This list and the two below are stored by reference, not copied, so a list changed by the
	 * caller after setting also changes here.
	 */
	private ArrayList<TaskDetailAdData> detailAdDatas;//广告内容
	private ArrayList<PhotoWallModel> imgArray;//线稿
	private ArrayList<TaskDetailFile> fileArray;//参考文件
	
	
	
	public String getCycle() {
		return cycle;
	}
	public ArrayList<TaskDetailAdData> getDetailAdDatas() {
		return detailAdDatas;
	}
	
	public ArrayList<TaskDetailFile> getFileArray() {
		return fileArray;
	}
	public int getHide_work() {
		return hide_work;
	}
	public ArrayList<PhotoWallModel> getImgArray() {
		return imgArray;
	}
	public int getIs_close() {
		return is_close;
	}
	/**
	 * Returns a resource id, not the flag itself. Only looked == 1 counts as looked; 0 or any
	 * other value such as 2 gives the "not looked" string. With isEmp true the looked/not_looked
	 * pair is used, and with false the emp_looked/emp_not_looked pair, so looked == 1 with isEmp
	 * false returns R.string.emp_looked.
	 */
	public int getLooked() {
		if(isEmp){
			if(looked==1){
				return R.string.looked;
			}else{
				return R.string.not_looked;
			}
		}else{
			if(looked==1){
				return R.string.emp_looked;
			}else{
				return R.string.emp_not_looked;
			}
		}
	}
	public String getNew_username() {
		return new_username;
	}
	public String getQuote() {
		return quote;
	}

	public String getShop_id() {
		return shop_id;
	}
	public int getShop_level() {
		return shop_level;
	}
	public String getUid() {
		return uid;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public String getW_level() {
		return w_level;
	}
	public String getWork_address() {
		return work_address;
	}
	public int getWork_compositor() {
		return work_compositor;
	}
	public String getWork_desc() {
		return work_desc;
	}
	public String getWork_flag() {
		return work_flag;
	}
	public String getWork_id() {
		return work_id;
	}
	public int getWork_status() {
		return work_status;
	}
	public String getWork_time() {
		return work_time;
	}
	public boolean isEmp() {
		return isEmp;
	}
	public void setCycle(String cycle) {
		this.cycle = cycle;
	}
	public void setDetailAdDatas(ArrayList<TaskDetailAdData> detailAdDatas) {
		this.detailAdDatas = detailAdDatas;
	}
	public void setEmp(boolean isEmp) {
		this.isEmp = isEmp;
	}
	public void setFileArray(ArrayList<TaskDetailFile> fileArray) {
		this.fileArray = fileArray;
	}
	public void setHide_work(int hide_work) {
		this.hide_work = hide_work;
	}
	public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
		this.imgArray = imgArray;
	}
	public void setIs_close(int is_close) {
		this.is_close = is_close;
	}
	
	public void setLooked(int looked) {
		this.looked = looked;
	}
	public void setNew_username(String new_username) {
		this.new_username = new_username;
	}
	public void setQuote(String quote) {
		this.quote = quote;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setShop_level(int shop_level) {
		this.shop_level = shop_level;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public void setW_level(String w_level) {
		this.w_level = w_level;
	}
	public void setWork_address(String work_address) {
		this.work_address = work_address;
	}
	public void setWork_compositor(int work_compositor) {
		this.work_compositor = work_compositor;
	}
	public void setWork_desc(String work_desc) {
		this.work_desc = work_desc;
	}
	public void setWork_flag(String work_flag) {
		this.work_flag = work_flag;
	}
	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}
	public void setWork_status(int work_status) {
		this.work_status = work_status;
	}
	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}
	
	
}
