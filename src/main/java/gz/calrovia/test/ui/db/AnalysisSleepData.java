/*
 * Runs the native LSSleepAnalyze library over a user's stored raw sleep records and turns its
 * output into SleepAnalysisResult entities. AnalysisDateIsComplete and updateAnalysisResult both
 * load SleepOrigin rows for a time window and join their level strings with getSleeplevelSet. The
 * first then analyses the joined string through testgetresult, and the second re-analyses it with
 * given sleep and wake times through getUpdateresult. Both paths end in getSleepOriginDetail,
 * which copies the first library result into the entity and re-encodes its status segments as a
 * hex string. getResutData decodes such a hex string back into type and duration pairs, and
 * logSleep only writes stored results to the log.
 */
package gz.calrovia.test.ui.db;

import android.util.Log;

import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyze;
import com.calrovia.lssleepanalyze_ndk.LSSleepAnalyzeResult;
import com.calrovia.lssleepanalyze_ndk.LSSleepStatus;
import com.calrovia.lssleepanalyze_ndk.LSSleepStatusData;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.sleep.database.daomanager.SleepAnalysisResultDbManager;
import gz.calrovia.weidong.logic.sleep.database.daomanager.SleepOriginDbManager;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功    能：睡眠算法使用类
 */
public class AnalysisSleepData {

	/**
	 * 判断传入时间点的数据是否分析完整，返回可存入数据库的结果实体类，如果没有数据，返回null
	 * @param userid
	 * @param datetime
	 * @return
	 */
	public SleepAnalysisResult AnalysisDateIsComplete(long userid ,String datetime){

		String TAG = this.getClass().getSimpleName();
		// If getSleeplevelSet throws, the exception is only printed and this blank entity is
		// returned rather than null.
		SleepAnalysisResult analysisResult = new SleepAnalysisResult();
		String resultstr ;
		SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		// The first row supplies both the analysis start time and the device id, and
		// getSleeplevelSet assumes the rows come in time order.
		List<SleepOrigin> listsleep =  sleepmgr.getBetweenTimeByUserId(userid, DateUtil.getDayOf12clock(datetime , -1) ,
				DateUtil.getDayOf12clock(datetime, 0));
		Log.i(TAG, "原始数据listsleep.size: "+listsleep.size());
		// With no raw rows the analyser is never called.
		if(listsleep.size() == 0){
			return null;
		}

		try {
			resultstr = getSleeplevelSet(listsleep).toString();
			Log.i(TAG,"resultstr: "+resultstr);
			// testgetresult returns null when the library finds no sleep, and that null is passed
			// straight back to the caller.
			analysisResult = testgetresult(listsleep.get(0).getMeasurementDate(),resultstr);
			if(analysisResult == null){
				return null;
			}
			String created = DateUtil.getDateString(System.currentTimeMillis());
			analysisResult.setUserId(userid);
			analysisResult.setCreated(created);
			analysisResult.setDeviceId(listsleep.get(0).getDeviceId());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return analysisResult;
	}


	/**
	 * 根据传入时间点数据库中获取的睡眠数据，获取所需分析所用数据
	 * @param sleeps
	 * @return
	 * @throws ParseException
	 */
	public StringBuilder getSleeplevelSet(List<SleepOrigin> sleeps) throws ParseException{
		// Joins the records into one continuous level string in which every two characters stand
		// for one 5-minute slot. Each record ends timeUnit*uploadNum minutes after its start. A
		// gap before the next record is filled with "00" slots, and an overlap trims slots off the
		// end of what has been built so far.
		StringBuilder datasb = new StringBuilder();
		StringBuilder addsb = new StringBuilder();
		if(sleeps != null && sleeps.size() > 0){
			// A single record is returned unchanged, with no gap check.
			if(sleeps.size() == 1){//如果只有一条数据，直接返回数据
				datasb = datasb.append(sleeps.get(0).getLevelSet());
				return datasb;
			}

			for(int i = 0 ; i < sleeps.size(); i ++){
				SleepOrigin sleep = sleeps.get(i);
				// Cleared on each pass so filler from an earlier gap is not appended again.
				addsb.replace(0, addsb.length(), "");
				//按照校准时间轴进行检测，及补00

				//按照时间顺序排列运算，获得一天连续的原始数据
				Calendar calendar = DateUtil.getCalendarDate(sleep.getMeasurementDate());
				// Computes this record's end time; for example a start of 23:00 with timeUnit 5
				// and uploadNum 12 ends at 00:00.
				calendar.add(Calendar.MINUTE, sleep.getTimeUnit()*sleep.getUploadNum());
				String newDate = DateUtil.getDateString(calendar.getTime());
				// The last record has no successor; it was already appended when it was sleep2 on
				// the previous pass.
				if(i < sleeps.size() -1){
					SleepOrigin sleep2 = sleeps.get(i + 1);
					long l1 = DateUtil.getStringToLong(sleep2.getMeasurementDate());
					long l2 = DateUtil.getStringToLong(newDate);
					// The gap in minutes from this record's end to the next record's start, for
					// example 00:00 to 00:17 gives 17. The cast applies to the millisecond
					// difference before the division.
					int difmin = (int) (l1-l2)/60000;
					System.out.println("minutes: " +difmin);

					//当差值大于等于5分钟时，补上缺的数据
					if(difmin >= 5){
						// Whole missing slots only: a gap of 17 gives count 3, so "000000" is
						// added and the leftover 2 minutes are dropped.
						int count = difmin /5;
						for(int z =0; z < count ; z++){
							addsb.append("00");
						}
						// The first record's own string has not been written yet, so it goes in
						// front of the filler.
						if(i ==0){//第一条数据前面的标准差也要加上
							datasb.append(sleep.getLevelSet()).append(addsb).append(sleep2.getLevelSet());
						}else{
							datasb.append(addsb).append(sleep2.getLevelSet());
						}
					}else if(difmin >=0 && difmin < 5){//标准时间偏差5分钟
						if(i ==0){
							datasb.append(sleep.getLevelSet()).append(sleep2.getLevelSet());
						}else{
							datasb.append(sleep2.getLevelSet());
						}
					}else if(difmin < 0){//有部分时间的数据是重复的，需要清除重复数据中不完整的睡眠状态
						//需要清除的后条数据中不完整的睡眠状态
						String result2LefvelStr = sleep2.getLevelSet();
						// Converts the overlap into characters to drop; for example difmin -12
						// gives 2 slots, so 4 characters are cut from the tail.
						int subcount  = (Math.abs(difmin)/5)*2;
						if(i == 0){//当前数据为第一条数据时
							//需要清除的前一条数据中不完整的睡眠状态
							String resultLefvelStr = sleep.getLevelSet();
							int resultLevelLength = resultLefvelStr.length();
							// If the overlap covers the whole first record, that record is dropped
							// and only the next one is kept.
							if(subcount < resultLevelLength){
								datasb.append(resultLefvelStr);
								datasb.replace(datasb.length() - subcount, datasb.length(), result2LefvelStr);
							}else{
								datasb.append(result2LefvelStr);
							}
						}else{//如果不是第一条数据
							int resultDataStrlLength = datasb.length();
							if(subcount < resultDataStrlLength){
								datasb.replace(resultDataStrlLength - subcount, resultDataStrlLength, result2LefvelStr);
							}else{
								// When the overlap is as long as everything built so far, the
								// built string is replaced by the next record alone.
								datasb.replace(0, datasb.length(), result2LefvelStr);
							}
						}
					}
				}
			}
		}
		System.out.println("datastr: "+ datasb);
		return datasb;
	}

	/**
	 * 根据标准差进行分析数据并获取结果，并生成待存入数据库的类实体
	 * @param time 当前时间点的数据开始时间
	 * @param leveset 由数据库原始数据计算的标准差
	 * @return
	 */
	public SleepAnalysisResult testgetresult(String time ,String leveset){
		SleepAnalysisResult analysisResult = new SleepAnalysisResult();
		// The library takes the start time in seconds, so the parsed milliseconds are divided by
		// 1000.
		long startime = DateUtil.getStringToLong(time)/1000;
		// 300-second slots match the 5-minute, two-character slots built by getSleeplevelSet.
		int timeUnit = 5*60;
		// The time zone is fixed at 8 whatever the device setting is.
		int timeZone = 8;
		LSSleepAnalyze analyze = new LSSleepAnalyze();
		LSLog.e("tag", "stattime:"+time+",leveset:"+leveset+",timeUnit: "+timeUnit+",timezone:"+timeZone);
		//timeUnit固定是300，startime是time距离1970 0时0分0秒的秒数
		ArrayList<LSSleepAnalyzeResult> list = analyze.sleepAnalyze(leveset, startime, timeUnit, timeZone);
		// An empty library result makes the method return null; otherwise getSleepOriginDetail
		// fills the new entity in place.
		if(list.size() > 0){
			//入睡，起床时间是标为时分秒，精确到秒的，当做时间戳转换成时间（不用加时区）
			getSleepOriginDetail(list , analysisResult);
		}else{
			return null;
		}
		return analysisResult;
	}


	/**
	 * Decodes a hex detail string two characters per byte: the low two bits give the type and the
	 * remaining bits (value >> 2) give the duration. For example "f2" is 242, which gives type 2
	 * and duration 60, stored as "2,60".
	 */
	public static ArrayList<String> getResutData(String sleepDetail){
		ArrayList<String> listvalue = new ArrayList<String>();
		String Tag = "tag";
		int len = sleepDetail.length();
		System.out.println("len: "+len);
		// A string shorter than 2 gives an empty list, and an odd trailing character is ignored
		// because the loop runs len/2 times. A pair that is not hex makes parseInt throw
		// NumberFormatException.
		if(len>1){
			for(int i= 0 ;i< len/2 ; i++){
				String substr = sleepDetail.substring(0,2);
				Log.i(Tag,"result: "+substr);

				int tenStr = Integer.parseInt(substr, 16);// 16进制

				Log.i(Tag,"右移动获取duration:"+(tenStr >> 2));

				// 截取后面两位2进制数
				String twoStr = "" + Integer.toBinaryString(tenStr);
				// Bytes 0 and 1 have a one-character binary form, so they add no entry; the "00"
				// gap filler is skipped this way.
				if(twoStr.length() >1){
					String resultstr = twoStr.substring(twoStr.length() - 2,
							twoStr.length());

					Log.i(Tag,"二进制后面两位:"+resultstr);

					int type = Integer.valueOf(resultstr, 2);

					Log.i(Tag,"类型: "+type);
					Log.i(Tag,"=====================");
					listvalue.add(type+","+(tenStr >> 2));
				}

				// Consumes the decoded pair so the next pass reads the following byte.
				sleepDetail = sleepDetail.substring(2, sleepDetail.length());
			}
		}
		return listvalue;
	}


	/**
	 * 根据入睡时间、醒来时间重新分析数据并获取结果，修改数据库中的类实体SleepAnalysisResult
	 * @param userid ,sleeptime ,awakeingtime ,analysistime
	 * @return
	 */
	public SleepAnalysisResult updateAnalysisResult(long userid , String sleeptime, String awakeingtime,String analysistime){
		SleepAnalysisResult analysisResult = null;
		StringBuilder resultstr ;
		SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
		String TAG = this.getClass().getSimpleName();
		// The raw-data window runs from offset -1 to +1 around sleeptime. The window for existing
		// results runs from -1 to 0 around analysistime.
		List<SleepOrigin> listsleep =  sleepmgr.getBetweenTimeByUserId(userid, DateUtil.getDayOf12clock(sleeptime , -1) ,
				DateUtil.getDayOf12clock(sleeptime, 1));
		List<SleepAnalysisResult> listresult =  resultmgr.findBetweenTimeResult(userid, DateUtil.getDayOf12clock(analysistime , -1) ,
				DateUtil.getDayOf12clock(analysistime, 0));


		Log.i(TAG, "listsleep.size: "+listsleep.size());
		// Only an existing result can be updated: with no raw data or no stored result for the
		// window, the method returns null and creates nothing.
		if(listsleep.size() == 0){
			return null;
		}else if(listresult.size() > 0){
			try {
				resultstr = getSleeplevelSet(listsleep);
				Log.i(TAG,"resultstr: "+resultstr);
				String starttimestr = listsleep.get(0).getMeasurementDate();
				boolean flag = false;
				if(listresult.size() > 0){
					// The last result found is changed in place, and the caller must store it
					// again.
					analysisResult = listresult.get(listresult.size()-1);
					flag = getUpdateresult(analysisResult ,resultstr.toString(), starttimestr,sleeptime,awakeingtime );
					if(flag == false){
						return null;
					}else {
						// The updated time is stored as raw epoch milliseconds, while
						// AnalysisDateIsComplete formats its created time with getDateString.
						String newtime = System.currentTimeMillis()+"";
						analysisResult.setUpdated(newtime);
						analysisResult.setResetSleepTime(sleeptime);
						analysisResult.setResetAwakeningTime(awakeingtime);
						//修改出来的结果需重置为未上传
						analysisResult.setUploaded(0);
					}
				}else{
					return null;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			return null;
		}
		return analysisResult;
	}

	/**
	 * Reads only list.get(0), so the list must not be empty; both callers check this before
	 * calling.
	 */
	public void getSleepOriginDetail(ArrayList<LSSleepAnalyzeResult> list ,  SleepAnalysisResult analysisResult ){
		String Tag = this.getClass().getSimpleName();
		LSSleepAnalyzeResult result = list.get(0);
		long sleepTimeUTC = result.sleepTimeUTC;
		long getupTimeUTC = result.getupTimeUTC;
		long deepSleepTime = result.deepSleepTime;
		long lightSleepTime= result.lightSleepTime ;
		long awakeSleepTime = result.awakeSleepTime ;
		long awakeCount = result.awakeCount ;
		Log.i(Tag, "list.size: "+list.size());

		Log.i(Tag, "睡眠时间sleepTime:"+DateUtil.getDateString(sleepTimeUTC*1000));
		// The library gives UTC seconds, which are multiplied by 1000 to get milliseconds before
		// formatting.
		analysisResult.setSleepTime((DateUtil.getDateString(sleepTimeUTC*1000)));
		Log.i(Tag, "起床时间getupTimeUTC:"+DateUtil.getDateString(getupTimeUTC*1000));
		analysisResult.setAwakeningTime(DateUtil.getDateString(getupTimeUTC*1000));
		// The analysis time is set to the get-up time.
		analysisResult.setAnalysisTime(DateUtil.getDateString(getupTimeUTC*1000));
		//算法返回的各时长只记录日志，不存入结果
		Log.i(Tag, "深睡时间deepSleepTime:"+DateUtil.getDateString(deepSleepTime));
		Log.i(Tag, "浅睡时间lightSleepTime:"+DateUtil.getDateString(lightSleepTime));
		Log.i(Tag, "清醒时间awakeSleepTime:"+DateUtil.getDateString(awakeSleepTime));
		Log.i(Tag, "醒来次数awakeCount:"+awakeCount);
		analysisResult.setAwakeningCount((int)awakeCount);

		Log.i(Tag, "============================================");
		StringBuilder resultsb = new StringBuilder();
		int deepsleep = 0;
		int lightsleep = 0;
		int awakeningsleep = 0;
		// Encodes each segment as bytes worth (minutes << 2) + type. Durations over 60 are split
		// into full 60-minute bytes (240 + type) and a remainder byte. For example 135 light
		// minutes (type 2) gives "f2f2" followed by (15 << 2) + 2 = 62, which is "3e".
		for (int i = 0; i < result.sleepStatus.size(); i++) {
			int type = 0;
			LSSleepStatusData statusData = result.sleepStatus.get(i);
			LSSleepStatus status = statusData.status;
			int duration = statusData.duration;
			// Zero-length segments add neither time nor bytes.
			if(duration>0){
				Log.i(Tag, "持续时间duration:"+statusData.duration);
				switch (status) {
				case LSSleepStatusAwake:
					Log.i(Tag, "状态:清醒 1");
					awakeningsleep += statusData.duration;//清醒时间
					type = 1;
					break;
				case LSSleepStatusLight:
					Log.i(Tag, "状态:浅睡 2 ");
					lightsleep += statusData.duration;//浅睡时间
					type = 2;
					break;
				case LSSleepStatusDeep:
					Log.i(Tag, "状态:深睡 3 ");
					deepsleep += statusData.duration;//深度睡眠时间
					type = 3;
					break;
				// An unknown status keeps type 0 and is still encoded, but it is added to no
				// total.
				default:
					break;
				}
				// Exactly 60 minutes takes the else branch and produces the same byte as one full
				// hour, 240 + type.
				if(duration > 60){
					int h = duration / 60;
					for(int j = 0 ; j < h ; j++){
						resultsb.append(Integer.toHexString((16*15 + type)));
					}
					int difduration = duration - h*60;
					if(difduration > 0){
						// Values below 16 have one hex digit, so a "0" keeps every byte two
						// characters long; for example 3 awake minutes gives (3 << 2) + 1 = 13,
						// written as "0d".
						if(difduration < 4){
							resultsb.append("0");
						}
						resultsb.append(Integer.toHexString((difduration << 2) + type));
					}
				}else{
					if(duration < 4){
						resultsb.append("0");
					}
					resultsb.append(Integer.toHexString((statusData.duration << 2) + type));
				}
				Log.i(Tag, "resultstr:"+resultsb.toString());
				Log.i(Tag, "===============================");
			}

		}
		// The stored totals are sums of the segment durations, not the library's deepSleepTime,
		// lightSleepTime or awakeSleepTime.
		analysisResult.setDeepSleep(deepsleep);
		Log.i(Tag, "deepsleep:"+deepsleep);
		analysisResult.setShallowSleep(lightsleep);
		Log.i(Tag, "lightsleep:"+lightsleep);
		analysisResult.setAwakening(awakeningsleep);
		Log.i(Tag, "awakeningsleep:"+awakeningsleep);
		Log.i(Tag, "拼接结果resultstr: "+resultsb.toString());
		analysisResult.setSleepStateDetail(resultsb.toString());

	}

	/**
	 * Converts every time to seconds and calls the sleepAnalyze overload that takes the user's
	 * sleep and wake times in place of a time zone. It returns false on an empty result; otherwise
	 * it fills the entity in place and returns true.
	 */
	public boolean getUpdateresult(SleepAnalysisResult analysisResult ,String str , String  startimestr , String sleepTimeStr , String awakeingtimeStr){
		long startime = DateUtil.getStringToLong(startimestr)/1000;
		int timeUnit = 5*60;
		long sleeptime = DateUtil.getStringToLong(sleepTimeStr)/1000;
		long awakening = DateUtil.getStringToLong(awakeingtimeStr)/1000;
		LSSleepAnalyze analyze = new LSSleepAnalyze();
		ArrayList<LSSleepAnalyzeResult> list =  analyze.sleepAnalyze(str, startime, timeUnit, sleeptime, awakening);
		if(list.size() ==0){
			return false;
		}else{
			getSleepOriginDetail(list , analysisResult);
			return true;
		}
	}

	/**
	 * Only reads and logs each result's fields and changes nothing.
	 */
	public void logSleep(List<SleepAnalysisResult> list ){
		String Tag = this.getClass().getSimpleName();
		Log.i(Tag, "list.size: "+list.size());
		for(int i = 0 ; i < list.size() ;i++){
			SleepAnalysisResult result = list.get(i);
			String id = result.getId();
			long user_id = result.getUserId();//用户id
			String deviceid = result.getDeviceId();
			String sleeptime = result.getSleepTime();//入睡时间
			String awakeningtime = result.getAwakeningTime();//醒来时间
			int deepsleep  = result.getDeepSleep();//深睡时长
			int shallowsleep = result.getShallowSleep();//浅睡时长
			int awakeningsleep = result.getAwakening();//清醒时长
			int awakencount = result.getAwakeningCount();//醒来次数
			String analysistime = result.getAnalysisTime();//分析数据的时间
			String resetsleeptime = result.getResetSleepTime();//修订入睡时间
			String resetawakeningtime = result.getResetAwakeningTime();//修订醒来时间
			String created = result.getCreated();//创建时间
			String updated = result.getUpdated();//修改时间
			String SleepStateDetail = result.getSleepStateDetail();//睡眠分析状态详情：一个byte表示一个时间片段
			String strdata = "id="+id+",用户id: "+user_id+",设备id"+deviceid+",入睡时间: "+sleeptime
					+",醒来时间: "+awakeningtime+",深睡时长: "+deepsleep+",浅睡时长: "+shallowsleep+",醒来时长: "
					+awakeningsleep+",醒来次数: "+awakencount+",分析时间: "+analysistime+",修订入睡时间: "+resetsleeptime
					+",修订醒来时间: "+resetawakeningtime+",创建时间: "+created+",修改时间: "+updated +",睡眠分析状态详情"
					+SleepStateDetail+"分析是否完整";

			Log.i(Tag,"第"+i+"条数据:"+strdata);
		}
	}
}
