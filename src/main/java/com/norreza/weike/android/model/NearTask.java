/*
 * Extends the task list entry with a skill name, a distance kept as text, and a latitude/longitude
 * pair held as doubles. It adds no behavior beyond getters and setters.
 */
package com.norreza.weike.android.model;

public class NearTask extends TaskListData {

	private String skill_name;
	private String distance;
	private double taskLat;
	private double taskLng;

	public String getDistance() {
		return distance;
	}
	public String getSkill_name() {
		return skill_name;
	}
	public double getTaskLat() {
		return taskLat;
	}
	public double getTaskLng() {
		return taskLng;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setSkill_name(String skill_name) {
		this.skill_name = skill_name;
	}
	public void setTaskLat(double taskLat) {
		this.taskLat = taskLat;
	}
	public void setTaskLng(double taskLng) {
		this.taskLng = taskLng;
	}
}
