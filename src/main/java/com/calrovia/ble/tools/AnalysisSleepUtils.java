/*
 * Turns pedometer records, each holding a timestamp string, a sleep status and an intensity level,
 * into a list of sleep sessions. analysisSleep parses every timestamp through stringToDate and the
 * shared FORMAT, then places the records on a grid of 5-minute slots running from the earliest to
 * the latest record. It fills empty slots and scans the grid for runs that start at status 1 and
 * close at status 3. Each closed run is passed to analysisSleepData, which derives minute totals,
 * a wake count and a quality level.
 */
package com.calrovia.ble.tools;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.SleepData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @类名AnalysisSleepUtils.java
 * @描述 分析睡眠数据工具
 */
public class AnalysisSleepUtils {

	//格式化时间
	public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());

	/**
	 * 分析睡眠
	 * @param dataLists  协议获取的体动数据
	 * @return 睡眠数据列表
	 */
	public static  List<SleepData> analysisSleep(List<PedometerData> dataLists){
		// Null or empty input returns null, not an empty list.
		if(dataLists!=null && dataLists.size()>0){
			Calendar calendar = Calendar.getInstance();
			long firstTime = stringToDate(dataLists.get(0).getDate()).getTime();
			long lastTime = firstTime;//最新一条数据的时间
			//得到最早和最新一条数据的时间
			for(PedometerData sportData : dataLists){
				long currentTime = stringToDate(sportData.getDate()).getTime();
				if(currentTime<firstTime){
					firstTime = currentTime;
				}else if(currentTime > lastTime){
					lastTime = currentTime;
				}
			}

			//将时间矫正到5的倍数
			calendar.setTimeInMillis(firstTime);
			// Flooring the minute to a multiple of 5 puts the earliest record in slot 0, e.g.
			// 22:03:40 becomes 22:00:00.
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			long firstUtcTime = calendar.getTimeInMillis();

			//将时间最后的时间矫正到5的倍数
			calendar.setTimeInMillis(lastTime);
			calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			// Number of 5-minute slots from the rounded first to the rounded last time inclusive,
			// e.g. 22:03 and 23:17 round to 22:00 and 23:15, giving 16.
			int size = (int) ((calendar.getTimeInMillis() - firstUtcTime) / (5*60*1000)) + 1;

			long[] allTime = new long[size];//以5分钟为间隔放每一条数据对应的当前时间(utc)
			int[] allSleepData = new int[size];//以5分钟为间隔放每一条数据对应的当前睡眠状态
			int[] allIntensityData = new int[size];//以5分钟为间隔放每一条数据强度

			//填充数据
			for(PedometerData sportData : dataLists){
				calendar.setTime(stringToDate(sportData.getDate()));
				calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 5 * 5);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);

				long currentTime = calendar.getTimeInMillis();
				// Slot offset from the first slot, e.g. 22:12 with a first slot of 22:00 gives
				// index 2; a later record in the same slot overwrites an earlier one.
				int index = (int) ((currentTime - firstUtcTime) / (5*60*1000));
				if(index<0 || index>=size){
					continue;
				}

				allTime[index] = currentTime;//以5分钟为间隔放每一条数据对应的当前时间(utc)
				allSleepData[index]= sportData.getSleepStatus();//以5分钟为间隔放每一条数据对应的当前睡眠状态
				allIntensityData[index]= sportData.getIntensityLevel();//以5分钟为间隔放每一条数据强度
			}

			//对没有的数据进行补充
			for (int i = 1; i < allTime.length; i++) {
				// An empty slot takes the previous slot's time plus 5 minutes and advances the
				// status 1 to 2, 2 to 3, anything else to 0, so a 1 followed by two gaps reads 1,
				// 2, 3 and closes a session; filled slots keep intensity 0.
				if(allTime[i]<=0){
					allTime[i] = allTime[i-1]+5*60*1000;
					if(allSleepData[i-1]==1){
						allSleepData[i]=2;
					}else if(allSleepData[i-1]==2){
						allSleepData[i]=3;
					}else{
						allSleepData[i]= 0;
					}

				}
			}

			List<SleepData> sleepDataLists = new ArrayList<>();
			for (int i = 0; i < allTime.length; i++) {
				// The inner scan appends one intensity digit per slot and moves the start time to
				// each status-1 slot it passes. A 0 drops the run, a 3 saves it, and a run that
				// reaches the end of the grid is dropped. Setting i to j lets the outer loop
				// resume after the run.
				if(allSleepData[i]==1){
					SleepData sleepData = new SleepData();
					StringBuffer sleepStatusBuffer = new StringBuffer();

					for (int j = i; j < allTime.length ; j++) {
						if(allSleepData[j]==0){
							i = j;
							break;
						}

						if(allSleepData[j]==1){
							sleepData.setStartTime(allTime[j]);
							sleepStatusBuffer.append(allIntensityData[j]);
						}else if(allSleepData[j]==3){
							sleepData.setEndTime(allTime[j]);
							sleepStatusBuffer.append(allIntensityData[j]);
							sleepData.setSleepStatus(sleepStatusBuffer.toString());//睡眠数据
							analysisSleepData(sleepData);
							sleepDataLists.add(sleepData);
							i = j;
							break;
						}else{
							sleepStatusBuffer.append(allIntensityData[j]);
						}

					}

				}
			}
			return sleepDataLists;
		}
		return null;
	}

	/**
	 * 分析睡眠数据
	 * @param sleepData  睡眠数据
	 */
	private static void analysisSleepData(SleepData sleepData) {
		if(sleepData==null){
			return;
		}

		int deep = 0;
		int light = 0;
		int wake = 0;

		int time = 5;//每个数据点代表的分钟数

		// Each character counts 5 minutes: '0' as deep, '1' as light, anything else as wake, e.g.
		// "0012" gives deep 10, light 5, wake 5.
		char[] charArray = sleepData.getSleepStatusArray();
		for(char ca : charArray){
			if(ca=='0'){
				deep +=time;
			}else if (ca=='1'){
				light+=time;
			}else{
				wake+=time;
			}
		}
		sleepData.setDeepSleep(deep);
		sleepData.setSomnolence(light);
		sleepData.setWakeUp(wake);

		int timeWakeUp = 0;
		// Each separate run of two or more characters in 2 to 5 counts as one waking, e.g.
		// "0223101554" has runs "22" and "554", giving 2.
		Pattern wakePattern = Pattern.compile("[2-5][2-5]+");//匹配两次或两次以上清醒状态
		Matcher wakeNumber = wakePattern.matcher(sleepData.getSleepStatus());
		while (wakeNumber.find()) {
			timeWakeUp+=1;
		}
		sleepData.setTimeWakeUp(timeWakeUp);

		//根据睡眠时间来确定睡眠质量
		double di = (double)sleepData.getDeepSleep()/(sleepData.getWakeUp()+sleepData.getDeepSleep()+sleepData.getSomnolence());
		if(di>0.85){
			sleepData.setAvgLevel(0);//质量好
		}else if(di>0.65){
			sleepData.setAvgLevel(1);//质量一般
		}else{
			sleepData.setAvgLevel(2);//质量差
		}
	}

	/**
	 * Returns null when the string does not match FORMAT, after printing the stack trace.
	 */
	private static Date stringToDate(String dateString) {
		Date date = null;
		try {
			date = FORMAT.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
