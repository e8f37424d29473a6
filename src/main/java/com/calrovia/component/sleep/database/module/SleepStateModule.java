/*
 * A mutable record for one row of the SLEEP_STATE_MODULE table, keyed by sleepId and read and
 * written by SleepStateModuleDao. getAnalysisTime turns a null time into 0 and stores it, so once
 * read the field is never null. checkDataValidity rejects a record when sleepId or userId is null
 * or empty, or when state is null or at most -1. For example, state -1 fails and state 0 passes.
 * The boolean argument is not read.
 */
package com.calrovia.component.sleep.database.module;

import android.text.TextUtils;
import android.util.Log;

public class SleepStateModule {
	private String sleepId;
	private String userId;
	private Integer state;
	private Long analysisTime;

	public SleepStateModule() {
	}

	public SleepStateModule(String sleepId, String userId, Integer state, Long analysisTime) {
		this.sleepId = sleepId;
		this.userId = userId;
		this.state = state;
		this.analysisTime = analysisTime;
	}

	public String getSleepId() {
		return sleepId;
	}

	public void setSleepId(String sleepId) {
		this.sleepId = sleepId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Long getAnalysisTime() {
		// Writing 0 back into the field means the DAO's null check on this getter always passes,
		// so a NULL analysis time read from the table is saved back as 0.
		if(analysisTime == null) analysisTime = 0l;
		return analysisTime;
	}

	public boolean checkDataValidity(boolean isBeforeKitKat) {
		// Null checks come before getState() <= -1, so unboxing a null state cannot throw;
		// TextUtils.isEmpty also covers the null cases already tested.
		if(getSleepId() == null|| getUserId() == null ||
				getState() == null ||
				TextUtils.isEmpty(getSleepId())||
				TextUtils.isEmpty(getUserId()) ||
				getState() <= -1){
			Log.i("TIM","===SleepStateModule  checkDataValidity  数据验证不通过 ===");
			return false;
		}
		return true;
	}

	public void setAnalysisTime(Long analysisTime) {
		this.analysisTime = analysisTime;
	}

	public String getMeasurementTime() {
		return null;
	}
}
