/*
 * Turns a day-level pedometer sync reply into a NewStepRecode holding combo, tempTs, achieved and
 * a list of StepRecord entries. It first saves firstTs to preferences and keeps ts, then builds
 * one StepRecord per list element. For each element it rescales distance, sets type and priority
 * from the device id and moves the time to 23:59:59. Only days at least seven days old are kept.
 * Each kept record gets its id from the server id, a random UUID, or a name-based UUID for phone
 * records. With ConfigDefaults.forceOverride set, records failing checkDataValidity are dropped
 * last.
 */
package gz.calrovia.weidong.logic.step.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.ui.activity.step.StepEquivalentHelper;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncPedometerRecordDayResponse extends BaseBusinessLogicResponse {
	public Long ts;
	public NewStepRecode mNewStepRecode;

	@Override
	protected void parseJsonData(final JSONObject data) throws ProtocolException {

		// A missing or non-numeric firstTs leaves 0, and that 0 is still saved below; a missing ts
		// leaves ts null.
		long firstTs = 0;
		try {
			firstTs = data.getLong("firstTs");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			ts = data.getLong("ts");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PreferenceUtils.saveFirstTs(firstTs);

		JSONArray arr = data.optJSONArray("pedometerRecordDayList");
		int combo = data.optInt("combo");
		long temp = data.optLong("tempTs");
		boolean achieved = data.optBoolean("achieved");
		List<StepRecord> list = new ArrayList<StepRecord>();
		List<StepRecord> resultList = new ArrayList<StepRecord>();
		boolean isHaveTodayRecordSteps = TodayStepCounter.hasTodayRecordSteps();//假如已有本地记录,则完全使用本地记录的数据

		if (null != arr) {

			for (int i = 0; i < arr.length(); i++) {

				try {

					JSONObject record = arr.optJSONObject(i);
					String measurementTime = (String) record.get("measurementTime");
					Long updated = record.getLong("updated");
					int stepCount = record.getInt("step");
					double calories = record.getDouble("calories");
					double distance = record.getDouble("distance");
					// Rescales distance when steps per unit of distance is under 100. For example,
					// 8000 steps over 6000 gives about 1.33, so distance becomes 6.0, while 8000
					// over 6.0 gives about 1333 and stays as is. A distance of 0 or less is left
					// unchanged.
					if(distance>0){

						double stepDistance = stepCount/ distance;

						if(stepDistance < 100){

							distance = distance/1000;

						}

					}

					StepRecord step = new StepRecord();

					step.setUserId("" + record.get("userId"));
					String deviceId = record.optString("deviceId");
					step.setDeviceId(deviceId);
					// M_ is tested before ES_, so an id holding both is type 2; an empty device id
					// leaves type and priority unset.
					if(!TextUtils.isEmpty(deviceId)){
						if(deviceId.contains("M_")){
							step.setType(2);
							step.setPriority(0);
						}else if(deviceId.contains("ES_")){
							//当量步数
							step.setType(3);
							step.setPriority(1);
						}else{
							step.setType(1);
							step.setPriority(0);
						}
					}
					step.setDataSource((Integer) record.get("dataSource"));
					step.setCreated((String) record.get("created"));
					step.setDayMeasurementTime(DateUtils2.toDayMeasurementTime(measurementTime));

					// A missing or null active counts as 1.
					if (!record.isNull("active")) {
						step.setActive(record.getInt("active"));
					}else{
						step.setActive(1);
					}

					step.setStep(stepCount);
					step.setCalories((float) calories);
					step.setDistance((float) distance);
					step.setIsUpload(1);
                    /*measurementTime保存的是每天的最后一秒*/

					java.util.Date measurementTimeDate = DateUtils2.parseDate(DateUtils2.getMeasurementPattern(), measurementTime);

					Calendar calendarMeasurementTime = Calendar.getInstance();
					calendarMeasurementTime.setTime(measurementTimeDate);
					//设置日期后,时分秒都置零了,需要重新置为最后
					calendarMeasurementTime.set(Calendar.HOUR_OF_DAY, 23);
					calendarMeasurementTime.set(Calendar.MINUTE, 59);
					calendarMeasurementTime.set(Calendar.SECOND, 59);

					Calendar now = Calendar.getInstance();
					now.setTime(new java.util.Date());
					// Keeps only days whose 23:59:59 is at or before this moment minus seven days.
					// If now is day D at 10:00, day D-7 ends after D-7 10:00 and is dropped, while
					// day D-8 is kept.
					now.add(Calendar.DAY_OF_YEAR, -7);
					//同步的数据 近7天内的忽略
					if (calendarMeasurementTime.getTimeInMillis() <= now.getTimeInMillis()) {

						//每天的结束时间
						measurementTime = DateUtils2.formatDate(DateFormats.getDateTimePattern(), calendarMeasurementTime.getTime());
						step.setUpdated(updated);
						step.setMeasurementTime(measurementTime);
						if(StepEquivalentHelper.isEsDevice(step)){
							//当量步数
							step.setActive(1);
						}
						String serverId = record.optString("id");
			            step.setServerStepId(serverId);
						// Phone records from isMDevice get a deterministic id only when there are
						// no local today steps; every other record takes the server-id branch.
						final boolean idAdd = !StepEquivalentHelper.isMDevice(step) ||isHaveTodayRecordSteps;
						if(!idAdd){
							// Uses measurementTimeDate truncated to the hour, which still holds
							// the parsed time because the calendar only copied it. The same user
							// and hour always map to the same id. An empty user id yields null,
							// and then the record is skipped.
							final String id = DateUtils2.formatDate(measurementTimeDate,"yyyy-MM-dd HH:00:00");
							final String mobileUuid = createMobileStepUuid(CalroviaApplication.getLoginUserIdString(), id);//根据时间生成hash UUID
							if(!TextUtils.isEmpty(mobileUuid)){
								step.setId(mobileUuid);
							}else{
								continue;
							}
						}else{
							// Without a server id a random UUID is used, so such a record gets a
							// different id on each sync.
							if(!TextUtils.isEmpty(serverId)){
						         step.setId(serverId+"23");//表示从服务器获取的数据
					        }else{
						         step.setId(StringUtil.randomUuid());
					         }
						}

						list.add(step);
					}


				} catch (JSONException e) {
					// A JSONException from a missing required field drops only that record, and
					// the loop goes on.
					e.printStackTrace();
				}
			}
		}

		// Keeps only records that pass checkDataValidity(true) and logs once if any were dropped;
		// without forceOverride all parsed records pass through.
		if(ConfigDefaults.forceOverride){
			resultList.clear();
			for (StepRecord stepRecord : list) {
				if(stepRecord.checkDataValidity(true))
				{resultList.add(stepRecord);}
			}
			if(resultList.size() !=list.size()){
				Log.i("TIM","===SyncPedometerRecordDayResponse  parseJsonData  checkList存在数据异常 ===");
			}
		}else{
			resultList = list;
		}

		mNewStepRecode = new NewStepRecode(temp, combo, achieved, null, resultList);

	}

	/**
	 * Builds a 32-character hex id from a type 3 (MD5) name-based UUID of M_, the user id and the
	 * date, with dashes removed, so equal inputs always give the same id. Returns null if either
	 * input is empty.
	 */
	private static String createMobileStepUuid(String userId,String dateStr){
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(dateStr)){
			return null;
		}
		final String mName = "M_" + userId + "_" + dateStr;
		return UUID.nameUUIDFromBytes(mName.getBytes(Charset.forName("UTF-8"))).toString().replace("-","");
	}
}
