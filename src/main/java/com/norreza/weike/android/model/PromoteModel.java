/*
 * Turns a JSON response text into a PromoteModel that serves both as the envelope and as each list
 * entry. parseJson copies msg and status onto one instance. Only when status is 1 does it build a
 * child PromoteModel per element of the data array, filling the auth_*, on_time, relation_* and
 * username fields, and attach the children through setDatas. The envelope carries only msg, status
 * and datas, while children carry only the per-record fields. Parsing stops at the first
 * JSONException, which is printed, and whatever was set by then is returned.
 */
package com.norreza.weike.android.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoteModel {
	private  int auth_bank;
	private int auth_email;
	private int auth_mobile;
	private int auth_realname;
	private String on_time;
	private String relation_id;
	private int relation_status;
	private int status;
	private String username;
	private String msg;
	/**
	 * Filled only on the instance returned by parseJson. It stays null unless status is 1 and data
	 * holds at least one element, so callers see null rather than an empty list.
	 */
	List<PromoteModel> datas;
	public static PromoteModel parseJson(String jsonStr){
		
		PromoteModel promoteModel = new PromoteModel();
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			promoteModel.setMsg(jsonObject.optString("msg"));
			promoteModel.setStatus(jsonObject.optInt("status"));
			if(promoteModel.getStatus() == 1){
				// data is fetched as text and then reparsed. A missing key yields an empty string
				// and a non-array value yields other text; in either case the JSONArray
				// constructor throws, and the catch leaves msg and status set with datas null.
				JSONArray jsonArray = new JSONArray(jsonObject.optString("data"));
				if(jsonArray.length() > 0) {
					List<PromoteModel> list = new ArrayList<>();
					for (int i = 0; i<jsonArray.length();i++){
						JSONObject infoJson = jsonArray.optJSONObject(i);
						PromoteModel promoteModel1 = new PromoteModel();
						// Absent keys fall back to the opt* defaults: 0 for ints and an empty
						// string for strings.
						promoteModel1.setAuth_bank(infoJson.optInt("auth_bank"));
						promoteModel1.setAuth_email(infoJson.optInt("auth_email"));
						promoteModel1.setAuth_mobile(infoJson.optInt("auth_mobile"));
						promoteModel1.setAuth_realname(infoJson.optInt("auth_realname"));
						promoteModel1.setOn_time(infoJson.optString("on_time"));
						promoteModel1.setRelation_id(infoJson.optString("relation_id"));
						promoteModel1.setRelation_status(infoJson.optInt("relation_status"));
						promoteModel1.setUsername(infoJson.optString("username"));
						list.add(promoteModel1);
					}
				promoteModel.setDatas(list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return promoteModel;
	}
	public PromoteModel() {

	}



	public int getAuth_bank() {
		return auth_bank;
	}

	public int getAuth_email() {
		return auth_email;
	}

	public int getAuth_mobile() {
		return auth_mobile;
	}

	public int getAuth_realname() {
		return auth_realname;
	}

	public List<PromoteModel> getDatas() {
		return datas;
	}

	public String getMsg() {
		return msg;
	}

	public String getOn_time() {
		return on_time;
	}

	public String getRelation_id() {
		return relation_id;
	}

	public int getRelation_status() {
		return relation_status;
	}

	public int getStatus() {
		return status;
	}

	public String getUsername() {
		return username;
	}

	public void setAuth_bank(int auth_bank) {
		this.auth_bank = auth_bank;
	}

	public void setAuth_email(int auth_email) {
		this.auth_email = auth_email;
	}

	public void setAuth_mobile(int auth_mobile) {
		this.auth_mobile = auth_mobile;
	}

	public void setAuth_realname(int auth_realname) {
		this.auth_realname = auth_realname;
	}

	public void setDatas(List<PromoteModel> datas) {
		this.datas = datas;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOn_time(String on_time) {
		this.on_time = on_time;
	}

	public void setRelation_id(String relation_id) {
		this.relation_id = relation_id;
	}

	public void setRelation_status(int relation_status) {
		this.relation_status = relation_status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
