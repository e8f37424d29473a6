/*
 * Groups sleep analysis, state and remark lists under a monthDate string, each list starting
 * empty, and takes its measurement time from the first state module.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠数据集合对象
 */
@Deprecated
public class SleepAllResult extends BaseRecord {

	private String monthDate;
	private List<SleepAnalysisResult> mSleepAnalysisList = new ArrayList<SleepAnalysisResult>();

	private List<SleepStateModule> mSleepStateModuleList = new ArrayList<SleepStateModule>();

	private List<SleepRemark> mSleepRemarkList = new ArrayList<SleepRemark>();

	public String getMonthDate() {
		return monthDate;
	}

	public void setMonthDate(String monthDate) {
		this.monthDate = monthDate;
	}

	public List<SleepAnalysisResult> getmSleepAnalysisList() {
		return mSleepAnalysisList;
	}

	public void setmSleepAnalysisList(List<SleepAnalysisResult> mSleepAnalysisList) {
		this.mSleepAnalysisList = mSleepAnalysisList;
	}

	public List<SleepStateModule> getmSleepStateModuleList() {
		return mSleepStateModuleList;
	}

	/**
	 * Setters replace the list reference, so a caller can install null or share its own list with
	 * this object.
	 */
	public void setmSleepStateModuleList(List<SleepStateModule> mSleepStateModuleList) {
		this.mSleepStateModuleList = mSleepStateModuleList;
	}

	public List<SleepRemark> getmSleepRemarkList() {
		return mSleepRemarkList;
	}

	public void setmSleepRemarkList(List<SleepRemark> mSleepRemarkList) {
		this.mSleepRemarkList = mSleepRemarkList;
	}

	/**
	 * Reads the first state module, so it throws IndexOutOfBoundsException when that list is empty
	 * and NullPointerException when the list was set to null.
	 */
	@Override
	public String getMeasurementTime() {
		return mSleepStateModuleList.get(0).getMeasurementTime();
	}
}
