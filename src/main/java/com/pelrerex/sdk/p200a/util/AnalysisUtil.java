/*
 * Turns one recording's summary and per-record detail into an Analysis by running the native p200A
 * algorithm once and copying its outputs into the result. The single static method feeds the
 * detail's breath rate, heart rate, status and status-value arrays to the algorithm. It maps the
 * outputs onto Analysis setters and builds an ordered list of score deductions from the positive
 * deduction values. It then derives fall-asleep and wake-up timestamps and overwrites the detail's
 * arrays with the algorithm's corrected ones. Finally it splits each record's status value by
 * status type into four arrays, so the caller's Detail is changed as a side effect.
 */
package com.pelrerex.sdk.p200a.util;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.medica.xiangshui.jni.reston.RestonAlgorithmOut;
import com.pelrerex.sdk.p200a.domain.Analysis;
import com.pelrerex.sdk.p200a.domain.Analysis.ScoreDeduction;
import com.pelrerex.sdk.p200a.domain.Detail;
import com.pelrerex.sdk.p200a.domain.Summary;
import com.pelrerex.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.List;

public class AnalysisUtil {

	/**
	 * Returns null when either input is null. The record count handed to the algorithm is the
	 * length of the breath-rate array, so a null breath-rate array throws a NullPointerException
	 * at the call below. useTimeSecond is passed through unchanged.
	 */
	public static Analysis analysData(Summary summary, Detail detail, int useTimeSecond) {
		if (summary == null || detail == null) {
			return null;
		}
		int startTime = summary.getStartTime();
		int timezone = summary.getTimezone();

		RestonAlgorithmOut res = AlgorithmUtils.p200A(detail.getBreathRate(), detail.getHeartRate(), detail
				.getStatus(), detail.getStatusValue(), detail.getBreathRate().length, startTime, timezone,
				useTimeSecond, summary.getArithmeticVer());
		SdkLog.log("analysData res:" + res);
		Analysis ana = new Analysis();
		// Joins the three version parts with dots, so major 2, minor 1 and minor_2 5 give "2.1.5".
		ana.setAlgorithmVer(new StringBuilder().append(res.major).append(".").append(res.minor).append(".").append(res.minor_2).toString());
		ana.setBreathPauseTimes(res.MdBreathStopCnt);
		ana.setBreathPauseAllTime(res.MdBreathStopAllTime);
		ana.setFallAlseepAllTime(res.MdFallasleepTime);
		ana.setAvgBreathRate(res.MdAverBreathRate);
		ana.setAvgHeartRate(res.MdAverHeartRate);
		ana.setBodyMovementTimes(res.MdBodyMoveCnt);
		ana.setHeartBeatRateSlowAllTime(res.MdHeartRateLowAllTime);
		ana.setBreathRateSlowAllTime(res.MdBreathRateLowAllTime);
		ana.setDeepSleepAllTime(res.MdDeepAllTime);
		// Duration comes from the summary's record count rather than the algorithm's own sleep
		// total. It is written back into res first, and the short cast keeps only the low 16 bits
		// of the count.
		res.mdSleepAllTime = (short)summary.getRecordCount();
		ana.setDuration(res.mdSleepAllTime);
		ana.setHeartBeatPauseTimes(res.MdHeartStopCnt);
		ana.setHeartBeatPauseAllTime(res.MdHeartStopAllTime);
		ana.setLightSleepAllTime(res.MdLightAllTime);
		ana.setMaxBreathRate(res.MdBreathRateMax);
		ana.setMaxHeartBeatRate(res.MdHeartRateMax);
		ana.setDeepSleepPerc(res.MdDeepSleepPerc);
		ana.setLightSleepPerc(res.MdLightSleepPerc);
		ana.setInSleepPerc(res.MdRemSleepPerc);
		ana.setWakeSleepPerc(res.MdWakeSleepPerc);
		ana.setWakeAndLeaveBedBeforeAllTime(res.MdWakeUpTime);
		ana.setMinBreathRate(res.MdBreathRateMin);
		ana.setMinHeartBeatRate(res.MdHeartRateMin);
		ana.setLeaveBedTimes(res.MdLeaveBedCnt);
		ana.setOutOfBedDuration(res.MdLeaveBedAllTime);
		ana.setInSleepAllTime(res.MdRemAllTime);
		ana.setSleepScore(res.sleepScore);
		ana.setHeartBeatRateFastAllTime(res.MdHeartRateHigthAllTime);
		ana.setBreathRateFastAllTime(res.MdBreathRateHigthAllTime);
		ana.setTrunOverTimes(res.MdTurnOverCnt);
		ana.setWake(res.MdWakeAllTime);
		ana.setWakeTimes(res.MdWakeAllTimes);

		// ====================算法扣分==========================
		List<ScoreDeduction> sdedList = new ArrayList<ScoreDeduction>();
		// Each deduction category is added only when its value is positive, with a fixed type code
		// from 0 to 14 in the order of these blocks. Zero or negative values are left out, so the
		// final array can be empty.
		ana.setMd_body_move_decrease_scale(res.md_body_move_decrease_scale);
		if (ana.getMd_body_move_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(0);
			sded.setScore(ana.getMd_body_move_decrease_scale());
			sdedList.add(sded);
		}
		ana.setMd_leave_bed_decrease_scale(res.md_leave_bed_decrease_scale);
		if (ana.getMd_leave_bed_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(1);
			sded.setScore(ana.getMd_leave_bed_decrease_scale());
			sdedList.add(sded);
		}

		ana.setMd_wake_cnt_decrease_scale(res.md_wake_cnt_decrease_scale);
		if (ana.getMd_wake_cnt_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(2);
			sded.setScore(ana.getMd_wake_cnt_decrease_scale());
			sdedList.add(sded);
		}
		ana.setMd_start_time_decrease_scale(res.md_start_time_decrease_scale);
		if (ana.getMd_start_time_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(3);
			sded.setScore(ana.getMd_start_time_decrease_scale());
			sdedList.add(sded);
		}
		ana.setMd_fall_asleep_time_decrease_scale(res.md_fall_asleep_time_decrease_scale);
		if (ana.getMd_fall_asleep_time_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(4);
			sded.setScore(ana.getMd_fall_asleep_time_decrease_scale());
			sdedList.add(sded);
		}

		ana.setMd_perc_deep_decrease_scale(res.md_perc_deep_decrease_scale);
		if (ana.getMd_perc_deep_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(5);
			sded.setScore(ana.getMd_perc_deep_decrease_scale());
			sdedList.add(sded);
		}
		// The same md_sleep_time_decrease_scale is stored in one of two fields, chosen by this
		// flag. A value of 1 stores it as an increase with type 6, and 0 stores it as a decrease
		// with type 7. Any other flag value records neither.
		if (res.md_is_sleep_time_long == 1) {
			ana.setMd_sleep_time_increase_scale(res.md_sleep_time_decrease_scale);
			if (ana.getMd_sleep_time_increase_scale() > 0) {
				ScoreDeduction sded = new ScoreDeduction();
				sded.setType(6);
				sded.setScore(ana.getMd_sleep_time_increase_scale());
				sdedList.add(sded);
			}
		} else if (res.md_is_sleep_time_long == 0) {
			ana.setMd_sleep_time_decrease_scale(res.md_sleep_time_decrease_scale);
			if (ana.getMd_sleep_time_decrease_scale() > 0) {
				ScoreDeduction sded = new ScoreDeduction();
				sded.setType(7);
				sded.setScore(ana.getMd_sleep_time_decrease_scale());
				sdedList.add(sded);
			}
		}
		ana.setMd_breath_stop_decrease_scale(res.md_breath_stop_decrease_scale);
		if (ana.getMd_breath_stop_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(8);
			sded.setScore(ana.getMd_breath_stop_decrease_scale());
			sdedList.add(sded);
		}

		ana.setMd_heart_stop_decrease_scale(res.md_heart_stop_decrease_scale);
		if (ana.getMd_heart_stop_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(9);
			sded.setScore(ana.getMd_heart_stop_decrease_scale());
			sdedList.add(sded);
		}

		ana.setMd_heart_low_decrease_scale(res.md_heart_low_decrease_scale);
		if (ana.getMd_heart_low_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(10);
			sded.setScore(ana.getMd_heart_low_decrease_scale());
			sdedList.add(sded);
		}

		ana.setMd_heart_high_decrease_scale(res.md_heart_high_decrease_scale);
		if (ana.getMd_heart_high_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(11);
			sded.setScore(ana.getMd_heart_high_decrease_scale());
			sdedList.add(sded);
		}
		ana.setMd_breath_low_decrease_scale(res.md_breath_low_decrease_scale);
		if (ana.getMd_breath_low_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(12);
			sded.setScore(ana.getMd_breath_low_decrease_scale());
			sdedList.add(sded);
		}
		ana.setMd_breath_high_decrease_scale(res.md_breath_high_decrease_scale);
		if (ana.getMd_breath_high_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(13);
			sded.setScore(ana.getMd_breath_high_decrease_scale());
			sdedList.add(sded);
		}
		ana.setMd_perc_effective_sleep_decrease_scale(res.md_perc_effective_sleep_decrease_scale);
		if (ana.getMd_perc_effective_sleep_decrease_scale() > 0) {
			ScoreDeduction sded = new ScoreDeduction();
			sded.setType(14);
			sded.setScore(ana.getMd_perc_effective_sleep_decrease_scale());
			sdedList.add(sded);
		}
		// The list keeps insertion order, so types come out ascending. For example, if only
		// leave-bed and breath-stop values are positive, the array is [type 1, type 8].
		ScoreDeduction[] arr = new ScoreDeduction[sdedList.size()];
		sdedList.toArray(arr);
		ana.setScoreDeductionAry(arr);

		// With 180 or more records the report flag is 1; with fewer it is 2. For example, 179
		// records give flag 2.
		if (summary.getRecordCount() >= 180) {
			ana.setReportFlag(1);
		} else {
			ana.setReportFlag(2);
		}
		// Fall-asleep time and duration are multiplied by 60 before being added to the start time
		// in seconds. For example, startTime 1000, fall-asleep 15 and duration 400 give 1000 + 900
		// = 1900, and the wake-up time is 1900 + 24000 = 25900. Because duration is the record
		// count, each record counts as one minute here.
		int fallSleepTimestamp = startTime + ana.getFallAlseepAllTime() * 60;
		int wakeupTimestamp = fallSleepTimestamp + ana.getDuration() * 60;
		ana.setFallsleepTimeStamp(fallSleepTimestamp);
		ana.setWakeupTimeStamp(wakeupTimestamp);
		ana.setSleepCurveArray(res.SleepCycle_plot);
		ana.setSleepCurveStatusArray(res.SleepFlag_array);
		ana.setScaArray(res.SleepStages);

		// Copy the algorithm's corrected arrays back into the detail
		int breathRatecount = 0;
		// Each corrected array replaces the detail's array only when it is non-null and non-empty.
		// Otherwise the detail keeps the array it was called with.
		if (res.breathRateAry_o != null) {
			breathRatecount = res.breathRateAry_o.length;
		}
		if (breathRatecount > 0) {
			// Elements are copied one by one into a new int array before being stored on the
			// detail.
			int ratesAry[] = new int[breathRatecount];
			for (int i = 0; i < breathRatecount; i++) {
				ratesAry[i] = res.breathRateAry_o[i];
			}
			detail.setBreathRate(ratesAry);
		}
		int heartRatecount = 0;
		if (res.heartRateAry_o != null) {
			heartRatecount = res.heartRateAry_o.length;
		}
		if (heartRatecount > 0) {
			int ratesAry[] = new int[heartRatecount];
			for (int i = 0; i < heartRatecount; i++) {
				ratesAry[i] = res.heartRateAry_o[i];
			}
			detail.setHeartRate(ratesAry);
		}
		int statusCount = 0;
		if (res.statusAry_o != null) {
			statusCount = res.statusAry_o.length;
		}
		if (statusCount > 0) {
			int ratesAry[] = new int[statusCount];
			for (int i = 0; i < statusCount; i++) {
				ratesAry[i] = res.statusAry_o[i];
			}
			detail.setStatus(ratesAry);
		}
		int statusValueCount = 0;
		if (res.statusValueAry_o != null) {
			statusValueCount = res.statusValueAry_o.length;
		}
		if (statusValueCount > 0) {
			int ratesAry[] = new int[statusValueCount];
			for (int i = 0; i < statusValueCount; i++) {
				ratesAry[i] = res.statusValueAry_o[i];
			}
			detail.setStatusValue(ratesAry);
		}

		// Split status values by status type (low 3 bits of each status)
		int recordCount = summary.getRecordCount();
		// All four arrays are sized by the record count and start at zero. If the status array
		// length differs from the record count, they are returned all zeros.
		int breathRateAry[] = new int[recordCount];
		int heartRateAry[] = new int[recordCount];
		int leftBedAry[] = new int[recordCount];
		int turnOverAry[] = new int[recordCount];
		// This reads the detail's status array after any replacement above, so it may be the
		// algorithm's corrected array rather than the input.
		int statusAryCount = detail.getStatus() == null ? 0 : detail.getStatus().length;
		if (statusAryCount == recordCount) {
			for (int i = 0; i < recordCount; i++) {
				// Only the low three bits pick the type; for example, status 13 & 7 = 5 is treated
				// as leave-bed. The status-value array must have at least recordCount entries, or
				// the reads below throw ArrayIndexOutOfBoundsException.
				byte status = (byte) (detail.getStatus()[i] & 0x07);
				if (status == 2) {
					breathRateAry[i] = detail.getStatusValue()[i];
				} else if (status == 3) {
					heartRateAry[i] = detail.getStatusValue()[i];
				} else if (status == 5 && detail.getStatusValue()[i] > 0) {
					leftBedAry[i] = detail.getStatusValue()[i];
				} else if (status == 6) {
					turnOverAry[i] = detail.getStatusValue()[i];
				}
			}
		}
		// Each array holds a value only at the indexes of records of its own type, and zero
		// everywhere else.
		ana.setBreathRateStatusAry(breathRateAry);
		ana.setHeartRateStatusAry(heartRateAry);
		ana.setLeftBedStatusAry(leftBedAry);
		ana.setTurnOverStatusAry(turnOverAry);

		// The caller gets this Analysis, and the same Detail passed in now holds the corrected
		// arrays.
		return ana;
	}

}
