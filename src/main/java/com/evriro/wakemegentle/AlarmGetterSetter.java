/*
 * Holds one stored alarm as plain mutable fields: a numeric id plus its time, status, remark and
 * tone strings, each read and written through a getter and setter.
 */
package com.evriro.wakemegentle;

/**
 * One row of alarm_table, as dbAdapter.getData fills it.
 */
public class AlarmGetterSetter {

	/**
	 * Stays 0 until setId is called, while the four string fields start as null.
	 */
	long id = 0;
	String time, status, remark, tone;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getTone() {
		return tone;
	}

	public void setTone(String tone) {
		this.tone = tone;
	}
}
