/*
 * Instrumentation tests drive the sleep-origin database manager taken from the DataService
 * singleton. They insert single and batched records, read records not yet uploaded, flag them as
 * uploaded, query by date, level or time range, and log each record's fields. Helpers build the
 * day list between two dates, shift a timestamp by whole days to noon, and join consecutive
 * records' level strings into one timeline. One test pushes a sample BLE sleep packet into the
 * logic-layer sleep manager. The tests share no fields, so what the queries return depends on what
 * earlier runs left in the database.
 */
package gz.calrovia.test.ui.db;

import android.test.InstrumentationTestCase;
import android.util.Log;

import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.FormatUtil;
import com.calrovia.utils.LSLog;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sleep.database.daomanager.SleepAnalysisResultDbManager;
import gz.calrovia.weidong.logic.sleep.database.daomanager.SleepOriginDbManager;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TestSleepOrginDB extends InstrumentationTestCase {

	/**
	 * Inserts one record for user 10 with a fresh random id, fixed timestamps and the uploaded
	 * flag at 0.
	 */
	public void testaddsleep(){
		SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		SleepOrigin sleep = new SleepOrigin();
		sleep.setId(FormatUtil.randomUUID());
		sleep.setUserId(Long.valueOf(10));
		sleep.setUploadChanel(1);
		sleep.setDeviceId("1");
		sleep.setMeasurementDate("2016-01-18 20:40:35");
		sleep.setLevelSet("1");
		sleep.setTimeUnit(5);
		sleep.setUploadNum(25);
		sleep.setUploaded(0);
		sleep.setCreated("2015-01-16 20:00:38");
		sleep.setUpdated("2015-01-19 21:02:39");
		sleepmgr.addSleepOrginRecord(sleep);
	}
	
	
	public void testGetNouploadData(){
		SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		List<SleepOrigin> list = sleepmgr.findListNoUpoad(CalroviaApplication.getSleepUserid(), 100);
		logSleep(list);
	}
	
	public void testupdateAllDate(){
		SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		List<SleepOrigin> list = sleepmgr.findListNoUpoad(CalroviaApplication.getSleepUserid(), 100);

		// The flags change only on the in-memory objects; nothing is written until the whole list
		// goes to UpdateSleepUploaed in one call, and an empty result just passes an empty list.
		for(int i = 0;i <list.size();i++){
			SleepOrigin sleep = list.get(i);
			sleep.setUploaded(1);
		}
		
		sleepmgr.UpdateSleepUploaed(list);
	}
	
	public void testFindByDate(){
		
		String date = "2016-04-06 16:19:59";
		String level= "00010001";
		long userId = CalroviaApplication.getSleepUserid();
		
		// The fixed date and level strings are passed as they are, and only the size of the match
		// list is logged.
		List<SleepOrigin> list = DataService.getInstance().getSleepManager().findByDate(userId, date, level);
		LSLog.e("tag", "list.size:"+list.size());
		
	}
	
	public void testaddlistsleep(){
		SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		
		List<SleepOrigin> list = new ArrayList<SleepOrigin>();
		// Each of the four records carries two hex characters per upload, so its level string is 2
		// × uploadNum long (26 uploads give 52 characters). All four use 5-minute units for the
		// current sleep user, and each updated field holds epoch milliseconds as text rather than
		// a formatted date.
		SleepOrigin sleep = new SleepOrigin();
		sleep.setId(FormatUtil.randomUUID());
		sleep.setMeasurementDate("2015-02-12 20:49:59");
		sleep.setLevelSet("1e1e131e1a031e1611070d07140f0e07060a0805081e0e1e001e");
		sleep.setUploadNum(26);
		sleep.setUserId(CalroviaApplication.getSleepUserid());
		sleep.setUploadChanel(1);
		sleep.setDeviceId("2");
		sleep.setTimeUnit(5);
		sleep.setUploaded(0);
		sleep.setCreated("2016-02-12 11:55:00");
		sleep.setUpdated(System.currentTimeMillis()+"");
		list.add(sleep);
		
		SleepOrigin sleep1 = new SleepOrigin();
		sleep1.setId(FormatUtil.randomUUID());
		sleep1.setMeasurementDate("2015-02-13 23:44:59");
		sleep1.setLevelSet("04000009000003000007000007");
		sleep1.setUploadNum(13);
		sleep1.setUserId(CalroviaApplication.getSleepUserid());
		sleep1.setUploadChanel(1);
		sleep1.setDeviceId("2");
		sleep1.setTimeUnit(5);
		sleep1.setUploaded(0);
		sleep1.setCreated("2016-01-21 11:55:00");
		sleep1.setUpdated(System.currentTimeMillis()+"");
		list.add(sleep1);
		
		SleepOrigin sleep2 = new SleepOrigin();
		sleep2.setId(FormatUtil.randomUUID());
		sleep2.setMeasurementDate("2015-02-14 01:19:59");
		sleep2.setLevelSet("020200040400050702010100010000070502000000000003020f");
		sleep2.setUploadNum(26);
		sleep2.setUserId(CalroviaApplication.getSleepUserid());
		sleep2.setUploadChanel(1);
		sleep2.setDeviceId("2");
		sleep2.setTimeUnit(5);
		sleep2.setUploaded(0);
		sleep2.setCreated("2016-01-21 11:55:00");
		sleep2.setUpdated(System.currentTimeMillis()+"");
		list.add(sleep2);
		
		SleepOrigin sleep3 = new SleepOrigin();
		sleep3.setId(FormatUtil.randomUUID());
		sleep3.setMeasurementDate("2015-02-14 22:24:59");
		sleep3.setLevelSet("010403010c0d00020b0006000200030301010d1e051e1e1e1e1e1e");
		sleep3.setUploadNum(27);
		sleep3.setUserId(CalroviaApplication.getSleepUserid());
		sleep3.setUploadChanel(1);
		sleep3.setDeviceId("2");
		sleep3.setTimeUnit(5);
		sleep3.setUploaded(0);
		sleep3.setCreated("2016-01-21 11:55:00");
		sleep3.setUpdated(System.currentTimeMillis()+"");
		list.add(sleep3);
		
		sleepmgr.addListSleepOrginRecord(list);
	}
	
	/**
	 * Runs the analysis once per day from starttime to endtime and stores all the results in a
	 * single batch call; if either date fails to parse, the stack trace is printed and nothing is
	 * stored.
	 */
	public void getSleepOrginDay(String starttime,String endtime){
		ArrayList<SleepAnalysisResult> listresult = new ArrayList<SleepAnalysisResult>();
		Calendar startdate = Calendar.getInstance();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dBegin = sdf.parse(starttime);
			Date dEnd = sdf.parse(endtime);
			List<Date> lDate = findDates(dBegin, dEnd);
			for (Date date : lDate) {
				// Each day comes from a yyyy-MM-dd parse, so its formatted time is always
				// 00:00:00.
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				SleepAnalysisResult result = testGetAnalysisData(sdf2.format(date));
				listresult.add(result);
			}
			SleepAnalysisResultDbManager resultDbManager = DataService.getInstance().getsleepAnalysisManager();
			resultDbManager.addListSleepAnalysis(listresult);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The begin date is always in the list, and one day is added while dEnd is still after the
	 * current date. For 2016-01-01 to 2016-01-03 this gives the 1st, 2nd and 3rd; an end equal to
	 * or before the begin gives only the begin. Each getTime call returns a new Date, so the
	 * entries do not alias one another.
	 */
	public static List<Date> findDates(Date dBegin, Date dEnd)  {  
		List<Date> lDate = new ArrayList<Date>();  
		lDate.add(dBegin);  
		Calendar calBegin = Calendar.getInstance();  
		calBegin.setTime(dBegin);  
		Calendar calEnd = Calendar.getInstance();  
		calEnd.setTime(dEnd);  
		while (dEnd.after(calBegin.getTime()))  {  
			calBegin.add(Calendar.DAY_OF_MONTH, 1);
			lDate.add(calBegin.getTime());
		}  
		return lDate;  
	}
	
	public SleepAnalysisResult testGetAnalysisData(String datetime){
		AnalysisSleepData data = new AnalysisSleepData();
		
		// The analysis always runs for the current sleep user, and its result is returned
		// unchanged.
		SleepAnalysisResult result = data.AnalysisDateIsComplete(CalroviaApplication.getSleepUserid(),datetime);

		return result;
	}
	
	
	 public void testGetBetweenTimeByUserId(){
		 String Tag = this.getClass().getSimpleName();
		 SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		 // Queries a two-day window between noon of the 13th and noon of the 15th, which covers
		 // the later records inserted by testaddlistsleep.
		 List<SleepOrigin> list = sleepmgr.getBetweenTimeByUserId(CalroviaApplication.getSleepUserid(), "2015-02-13 12:00:00", "2015-02-15 12:00:00");
		 logSleep(list);
	 
	 }
	 
	 
	 /**
	  * Moves the timestamp by day days (a negative value moves back) and sets the hour to 12 and
	  * the minute to 0, leaving the seconds as they were; "2015-02-13 08:30:45" with 1 becomes
	  * "2015-02-14 12:00:45".
	  */
	 public static String getday(String dateText,int day){

         //The date text you get, just change to class Date.
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date d = null;
			try {
				d = format.parse(dateText);
			} catch (ParseException e) {
				e.printStackTrace();
			}

	        //Create instance of Calendar and set time.
	        Calendar calendar = Calendar.getInstance();
	        calendar.setTime(d);
	        
	        calendar.add(Calendar.DAY_OF_YEAR, day);
	        calendar.set(Calendar.HOUR_OF_DAY, 12);
	        calendar.set(Calendar.MINUTE, 0);
	        
	        String datestr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
	        return datestr;
	 }

	 
	 public void testFindlist(){
		 String Tag = this.getClass().getSimpleName();
		 SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		 // The list is built empty and never filled, so only a size of 0 is logged.
		 List<SleepOrigin> list = new ArrayList<SleepOrigin>();
		 logSleep(list);
	 }
	 
	 
	 /**
	  * JUnit 3 runs only public no-argument test methods, so this method and testupdateSleep run
	  * only when called directly.
	  */
	 public void testfindBySleepId(String id){
		 String Tag = this.getClass().getSimpleName();
		 SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		 SleepOrigin sleep = sleepmgr.findByListSleepOrigin(id);
		 logSleep(sleep);
		 
	 }
	
	/**
	 * Writes the list size, then one info line per record tagged with its index; the list and its
	 * elements must be non-null.
	 */
	public void logSleep(List<SleepOrigin> list){
		String Tag = this.getClass().getSimpleName();
		
		Log.i(Tag,"list.size: "+list.size());
		for(int i = 0;i<list.size();i++){
			SleepOrigin sleep = list.get(i);
			
			String id = sleep.getId();
			long user_id = sleep.getUserId();
			int upload_chanel = sleep.getUploadChanel();
			String device_id = sleep.getDeviceId();
			String measure_date = sleep.getMeasurementDate();
			String level_set = sleep.getLevelSet();
			int time_unit = sleep.getTimeUnit();
			int upload_num = sleep.getUploadNum();
			int uploaded = sleep.getUploaded();
			String created = sleep.getCreated();
			String updated = sleep.getUpdated();
			
			String strdata = "id="+id+",\u7528\u6237id: "+user_id+",\u6570\u636e\u4e0a\u4f20\u901a\u9053: "+upload_chanel+",\u8bbe\u5907id: "+device_id+",\u6d4b\u91cf\u65f6\u95f4: "+measure_date+",\u7761\u7720\u7b49\u7ea7: "+level_set+",\u521b\u5efa\u65f6\u95f4: "+created+",\u5355\u4f4d\u65f6\u957f: "+time_unit+",\u4e0a\u4f20\u6570\u91cf: "+upload_num+",\u662f\u5426\u5df2\u7ecf\u4e0a\u4f20: "+uploaded+",\u4fee\u6539\u65f6\u95f4"+updated;
			Log.i(Tag,"\u7b2c"+i+"\u6761\u6570\u636e:"+strdata);

		}

	}
	
	public void testupdateSleep(String id,int uploaded){

		SleepOriginDbManager sleepmgr = DataService.getInstance().getSleepManager();
		sleepmgr.UpdateSleepOrginUploaded(id, uploaded);
	}
	
	/**
	 * Logs one record in the same layout as the list version, plus an analysis-id field that is
	 * always empty here.
	 */
	public void logSleep(SleepOrigin sleep){
		String Tag = this.getClass().getSimpleName();
			
			String id = sleep.getId();
			long user_id = sleep.getUserId();
			int upload_chanel = sleep.getUploadChanel();
			String device_id = sleep.getDeviceId();
			String measure_date = sleep.getMeasurementDate();
			String level_set = sleep.getLevelSet();
			int time_unit = sleep.getTimeUnit();
			int upload_num = sleep.getUploadNum();
			String analyid = "";
			int uploaded = sleep.getUploaded();
			String created = sleep.getCreated();
			String updated = sleep.getUpdated();
			
			String strdata = "id="+id+",\u7528\u6237id: "+user_id+",\u6570\u636e\u4e0a\u4f20\u901a\u9053: "+upload_chanel+",\u8bbe\u5907id: "+device_id+",\u6d4b\u91cf\u65f6\u95f4: "+measure_date+",\u7761\u7720\u7b49\u7ea7: "+level_set+",\u521b\u5efa\u65f6\u95f4: "+created+",\u5355\u4f4d\u65f6\u957f: "+time_unit+",\u4e0a\u4f20\u6570\u91cf: "+upload_num+",\u5206\u6790\u7ed3\u679cid: "+analyid+",\u662f\u5426\u5df2\u7ecf\u4e0a\u4f20: "+uploaded+",\u4fee\u6539\u65f6\u95f4"+updated;
			Log.i(Tag, "\u6570\u636e:"+strdata);


	}
	
	/**
	 * Joins the level sets of consecutive sleep records into one string,
	 * padding gaps between records with "00" per 5 minutes and cutting overlaps.
	 */
	public String getSleepresult(List<SleepOrigin> sleeps) throws ParseException{
		String dataFormat = "yyyy-MM-dd HH:mm:ss";
		String datastr = "";
		SleepOrigin sleep = null;
		String addstr = "";
		// A record is added as sleep2 of the iteration before it, so the last record does nothing
		// by itself; an empty list or a single record returns "".
		for(int i = 0;i <sleeps.size();i++){
			sleep = sleeps.get(i);
			addstr = "";
			Calendar calendar = getCalendarDate(sleep.getMeasurementDate());
			// A record's end time is its start plus timeUnit × uploadNum minutes, so 20:49:59 with
			// 26 uploads of 5 minutes ends at 22:59:59.
			calendar.add(Calendar.MINUTE, sleep.getTimeUnit()*sleep.getUploadNum());
			String newDate = new SimpleDateFormat(dataFormat).format(calendar.getTime());  
			System.out.println("newDate"+i+":"+newDate);
			if(i<sleeps.size()-1){
				SleepOrigin sleep2 = sleeps.get(i+1);
				long l1 = getCalendarDate(sleep2.getMeasurementDate()).getTimeInMillis();
				long l2= getCalendarDate(newDate).getTimeInMillis();
				// Minutes from this record's end to the next record's start, truncated toward
				// zero; a negative value means the two overlap.
				int difmin = (int) ((l1-l2)/(60*1000));
				System.out.println("minutes: "+difmin);
				if(difmin>=5){
						// One "00" pair is added per whole 5 minutes of gap and the remainder is
						// dropped; a next start of 23:44:59 after an end of 22:59:59 gives 45
						// minutes, so 9 pairs.
						int count = difmin/5;
						for(int z= 0;z<count;z++){
							addstr = addstr+"00";
						}
						// The first record's own levels are added only here, at i == 0, because
						// every later record was already appended as sleep2.
						if(i==0){
							datastr = datastr+sleep.getLevelSet()+addstr+sleep2.getLevelSet();
						}else{
							datastr = datastr+addstr+sleep2.getLevelSet();
						}
				}else if(difmin >=0 &&difmin<5){
					if(i==0){
						datastr = datastr+sleep.getLevelSet()+sleep2.getLevelSet();
					}else{
						datastr = datastr+sleep2.getLevelSet();
					}
				}else if(difmin<0){
					String result2LefvelStr = sleep2.getLevelSet();
					int result2LevelLength = sleep2.getLevelSet().length();
					// One pair of characters is cut from the front of the next record per whole 5
					// minutes of overlap, so −12 minutes drops 4 characters. An overlap longer
					// than that record's string makes substring throw
					// StringIndexOutOfBoundsException.
					int subcount = Math.abs(difmin)/5*2;
					String   subresult2str = result2LefvelStr.substring (subcount, result2LevelLength);
					if(i==0){
						datastr = datastr+sleep.getLevelSet()+subresult2str;
					}else{
						datastr = datastr+subresult2str;
					}
				}	
			}
		}
		System.out.println("datastr: "+datastr);
		return datastr;
		
	}
	
	
	/**
	 * Parses in the default time zone, and a ParseException from a malformed string reaches the
	 * caller.
	 */
	public Calendar getCalendarDate(String time) throws ParseException{
		Calendar calendar = Calendar.getInstance();
		String dataFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dateFormat=new SimpleDateFormat(dataFormat);
		Date date=dateFormat.parse(time);
		calendar.setTime(date);
		return calendar;
	}
	

    /**
	 * Feeds a test sleep record to the sleep manager.
	 */
    public void testReciveData(){
    	// The packet is one byte: hex "01" with a data length of 1, stamped with the current time
    	// from DateUtil in seconds for the current sleep user.
    	SleepingData sleepingData = new SleepingData();
    	sleepingData.setUserId(CalroviaApplication.getSleepUserid());
    	sleepingData.setDeviceId("11");
    	sleepingData.setMeasurementTime(DateUtil.getCurrentTimeInSeconds());
    	sleepingData.setHexData("01");
    	sleepingData.setDataLen(1);
    	LogicServices.shareInstance().getSleepManager().receiveBleSleep(sleepingData);
    }


	
	
}
