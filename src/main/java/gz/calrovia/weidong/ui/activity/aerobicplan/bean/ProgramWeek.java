/*
 * Models one week of a staged exercise program for a seven-day chart: each instance holds the
 * week's day keys, axis labels, future-day flags, a default selected day, and per-day effective
 * and low-intensity totals. buildProgramWeek turns an ExerciseProgramRecord into a list of weeks
 * covering the first stage up to and including the current one, and links neighbouring weeks
 * through their titles. Heart records are grouped by day key as they are added. analyzeDayExercise
 * then folds them into the two daily arrays, so records must be added before it is called.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan.bean;

import android.util.SparseArray;

import com.calrovia.common.DateUtils2;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.exerciseprogram.preference.ProgramPreference;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 训练计划，记录周数据
 */
public class ProgramWeek {

	private String title;
	private int startTime;
	private int endTime;
	private int weekSumMinute;//本周运动时间（分钟）
	/**
	 * 每周默认索引
	 */
	private int defaultIndex;
	/**
	 * 每周默认时间
	 */
	private int defaultTime;
	/**
	 * 有效运动时长
	 */
	private int dayExerciseEffective[] = new int[7];
	private int dayExerciseInvalid[] = new int[7];
	/**
	 * Feel records keyed by their date stamp; a second record with the same stamp replaces the
	 * first.
	 */
	private SparseArray<ExerciseFeelRecord> mFeelRecordSparseArray = new SparseArray<>();
	/**
	 * Heart records grouped under the same int day keys that dayTimes holds, so analyzeDayExercise
	 * can look each day up directly.
	 */
	private SparseArray<List<ProgramHeartRecord>> mProgramHeartRecordSparseArray = new SparseArray<>();

	/**
	 * 是否未来时间(日)
	 */
	private boolean[] isFutureTime = new boolean[7];
	// 横坐标
	private String dayXaixLable[] = new String[7];
	/**
	 * Filled by buildProgramWeek with TimeUtils.dateToInt keys, which are the keys used for the
	 * heart record lookup.
	 */
	private int[] dayTimes = new int[7];//记录本周每日的日期
	private StageRecord mStageRecord;
	private boolean isSetData ;

	public boolean[] getIsFutureTime() {
		return isFutureTime;
	}

	public void setIsFutureTime(boolean[] isFutureTime) {
		this.isFutureTime = isFutureTime;
	}
	public boolean isSetData() {
		return isSetData;
	}
	public void setSetData(boolean setData) {
		isSetData = setData;
	}
	public StageRecord getStageRecord() {
		return mStageRecord;
	}

	public void setStageRecord(StageRecord stageRecord) {
		this.mStageRecord = stageRecord;
	}
	public int getDefaultIndex() {
		return defaultIndex;
	}

	public void setDefaultIndex(int defaultIndex) {
		this.defaultIndex = defaultIndex;
	}
	public int getDefaultTime() {
		return defaultTime;
	}

	public void setDefaultTime(int defaultTime) {
		this.defaultTime = defaultTime;
	}

	public String getTitle() {
		return title;
	}
	public void addFeelRecord(ExerciseFeelRecord record){
		mFeelRecordSparseArray.put(record.getDateStamp(),record);
	}
	public void addProgramHeartRecord(ProgramHeartRecord record) {
		// The record's begin time is parsed with the date-time pattern and reduced to a day key,
		// so all records measured on the same day share one list.
		int date = TimeUtils.dateToInt(DateUtils2.parseDate(DateUtils2.getDateTimePattern(),record.getBeginMeasurementDate()));
		List<ProgramHeartRecord> recordList = mProgramHeartRecordSparseArray.get(date);
		if (recordList == null) {
			recordList = new ArrayList<>();
			mProgramHeartRecordSparseArray.put(date, recordList);
		}
		recordList.add(record);


	}
	public void setTitle(String title) {
		this.title = title;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}


	public int[] getDayExerciseEffective() {
		return dayExerciseEffective;
	}

	public SparseArray<ExerciseFeelRecord> getFeelRecordSparseArray() {
		return mFeelRecordSparseArray;
	}

	public int[] getDayExerciseInvalid() {
		return dayExerciseInvalid;
	}

	public SparseArray<List<ProgramHeartRecord>> getProgramHeartRecordSparseArray() {
		return mProgramHeartRecordSparseArray;
	}

	public void setFeelRecordSparseArray(SparseArray<ExerciseFeelRecord> feelRecordSparseArray) {
		this.mFeelRecordSparseArray = feelRecordSparseArray;
	}

	public void setDayExercise(int[] dayExercise) {
		this.dayExerciseEffective = dayExercise;
	}

	public String[] getDayXaixLable() {
		return dayXaixLable;
	}

	public void setDayXaixLable(String[] dayXaixLable) {
		this.dayXaixLable = dayXaixLable;
	}

	public int getWeekSumMinute() {
		return weekSumMinute;
	}

	public int[] getDayTimes() {
		return dayTimes;
	}

	public void analyzeDayExercise(){
		if(dayTimes!=null){
			for (int i=0;i<dayTimes.length;i++){
				// Each day is recomputed from scratch: a day with no records is set to 0,
				// overwriting any earlier value.
				List<ProgramHeartRecord> programHeartRecord = mProgramHeartRecordSparseArray.get(dayTimes[i]);
				int tempEffective=0,tempInvalid=0;
				if(programHeartRecord!=null){
					for (ProgramHeartRecord item:programHeartRecord){
						// Effective minutes come from sumEffectiveTime(), while low-intensity time
						// is added to the invalid array.
						tempEffective+=item.sumEffectiveTime();
						tempInvalid+=item.getExerciseTimeLow();
					}
				}
				dayExerciseEffective[i] = tempEffective;
				dayExerciseInvalid[i] = tempInvalid;
			}
		}
	}
	public void setDayTimes(int[] dayTimes) {
		this.dayTimes = dayTimes;
	}

	public void setWeekSumMinute(int weekSumMinute) {
		this.weekSumMinute = weekSumMinute;
	}

	/**
	 * 根据阶段获取标题
	 */
	public static String getTitleByStage(StageRecord plan) {
		String[] names = getStageName();
		// Clamps the stage to 1..4, writes the clamped value back into the record, and maps it to
		// a zero-based name index. For example, stage 0 becomes 1 and gives names[0], while stage
		// 6 becomes 4 and gives names[3].
		if (plan.getStage() == 0)
			plan.setStage(1);

		if(plan.getStage()>4){
			plan.setStage(4);
		}
		return names[plan.getStage() - 1];
	}

	/**
	 * 获取阶段标题
	 */
	public static String[] getStageName() {

		String names[] = { ApplicationHolder.getApplication().getResources().getString(R.string.program_title1),
				ApplicationHolder.getApplication().getResources().getString(R.string.program_title2),
				ApplicationHolder.getApplication().getResources().getString(R.string.program_title3),
				ApplicationHolder.getApplication().getResources().getString(R.string.program_title4) };

		return names;
	}

	/**
	 * 创建ProgramWeek集合
	 */
	public static List<ProgramWeek> buildProgramWeek(ExerciseProgramRecord plan) {
		ProgramWeek programWeek = null;
		String[] position2Title = CalroviaApplication.getInstance().getResources().getStringArray(R.array.week_index);
		List<ProgramWeek> week = new ArrayList<ProgramWeek>();
		List<StageRecord> stageRecords = plan.getStages();
		StageRecord currentPlan;
		// Today's day key: days with a larger key are flagged as future, and an equal key marks
		// today.
		int mintime = TimeUtils.dateToInt(new Date());
		// The stage containing today, or the nearest stage, counts as current. Weeks are built for
		// every stage up to and including it, and the loop stops there.
		currentPlan = ProgramPreference.findStageRecordOrNearest(mintime, stageRecords);
		for (int i = 0; i < stageRecords.size(); i++) {
			StageRecord temp = stageRecords.get(i);
			String stageTile = getTitleByStage(temp);// 阶段标题
			boolean setData = false;
			if (temp.equals(currentPlan)) {
				setData = true;
			}
			// 当前阶段只显示到当前周，最多3周
			int stageWeek = 3;
			// Past stages always show 3 weeks. The current stage shows weeks up to its current
			// week, with -1 treated as week 1 and any value above 3 capped at 3.
			if (setData) {
				stageWeek = temp.getStageCurrentWeek();
				if(stageWeek==-1){
					stageWeek = 1;
				} else {
					if (stageWeek> 3) {
						stageWeek = 3;
					}
				}
			}
			Calendar calendar = Calendar.getInstance();// 日历
			Date date = TimeUtils.parseCompactDate(temp.getStartDate());
			calendar.setTime(date);
			// The calendar advances one day per label and is not reset between weeks, so each week
			// starts the day after the previous one ends. If a stage starts on day D, week one
			// covers D to D+6 and week two starts at D+7.
			for (int j = 0; j < stageWeek; j++) {
				programWeek = new ProgramWeek();
				if (j == 0) {// 设置开始日期
					programWeek.setStartTime(temp.getStartDate());
				} else {
					date = calendar.getTime();
					programWeek.setStartTime(TimeUtils.dateToInt(date));
				}
				String[] dayLabel = programWeek.getDayXaixLable();
				boolean[] dayTime = programWeek.getIsFutureTime();
				int[] dayTimes = programWeek.getDayTimes();
				for (int k = 0; k < dayLabel.length; k++) {
					date = calendar.getTime();
					dayLabel[k] = DateUtils2.formatDayLabel(date);
					dayTimes[k] = TimeUtils.dateToInt(date);
					if(dayTimes[k]>mintime){
						dayTime[k]=true;
					}
					// In the current stage, the default day is today only when today falls in this
					// week; otherwise the index and default time stay 0. In past stages, the last
					// day is chosen.
					if (setData) {
						if (mintime == dayTimes[k]) {// 当前日期
							programWeek.setDefaultIndex(k);
							programWeek.setDefaultTime(mintime);
						}
					} else {// 过去阶段，默认选中最后一天
						if (k == dayLabel.length - 1) {
							programWeek.setDefaultTime(dayTimes[k]);
							programWeek.setDefaultIndex(k);
						}
					}
					calendar.add(Calendar.DAY_OF_YEAR, 1);
				}
				programWeek.setStageRecord(temp);// 设置对应阶段
				programWeek.setDayTimes(dayTimes);
				programWeek.setDayXaixLable(dayLabel);// 设置坐标值
				// The calendar has already moved past the seventh day, so the end key is the day
				// after the week's last day, which is D+7 for week one.
				programWeek.setEndTime(TimeUtils.dateToInt(calendar.getTime()));// 设置结束时间
				// position2Title[j] needs at least three entries, because j runs up to 2.
				programWeek.setTitle(stageTile + " " + LocaleHelper.getLineSeparator() + ApplicationHolder.getApplication().getString(R.string.aerobicsplan_weekindex, position2Title[j]));
				week.add(programWeek);

			}
			if (setData) // 退出循环
				break;
		}

		int size = week.size();
		// When i + 1 is out of range, the inner try leaves nextWeekTitle null on the last week;
		// when i - 1 is -1, the outer try leaves lastWeekTitle null on the first week. The next
		// title is set first, so the first week still receives it.
		for (int i = 0; i < size; i++) {// 上下周
			try {
				try {
					week.get(i).setNextWeekTitle(week.get(i + 1).getTitle());
				} catch (Exception e) {
				}
				week.get(i).setLastWeekTitle(week.get(i - 1).getTitle());
			} catch (Exception e) {
			}
		}
		return week;

	}

    /**
     * 显示有氧体测
     */
    public boolean showTestAerobic() {
		if(mStageRecord==null){
			return false;
		}

		// Converts the one-based stage day to zero-based. For example, stage day 19 gives 18 and
		// returns true, and stage 1 days 1 to 3 give 0 to 2 and also return true, while stage 2
		// day 3 returns false.
		int stageDay = mStageRecord.getStageCurrentDay() - 1;
		BloodSugarLogger.logMessage("dayIndex = " + stageDay);

		if (stageDay >= 18) {
			return true;
		} else if (mStageRecord.getStage() == 1 && stageDay <= 2) {
			return true;
		}

		return false;
	}

	/**
	 * Titles of the neighbouring weeks, filled only by buildProgramWeek; null at either end of the
	 * list.
	 */
	private String lastWeekTitle;
	private String nextWeekTitle;
	public String getLastWeekTitle() {
		return lastWeekTitle;
	}

	public void setLastWeekTitle(String lastWeekTitle) {
		this.lastWeekTitle = lastWeekTitle;
	}

	public String getNextWeekTitle() {
		return nextWeekTitle;
	}

	public void setNextWeekTitle(String nextWeekTitle) {
		this.nextWeekTitle = nextWeekTitle;
	}
}
