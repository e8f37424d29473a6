/*
 * Instrumentation tests that drive the sleep-analysis result store through the manager returned by
 * DataService.getInstance(). Each test fetches that manager itself, then inserts, queries, flags
 * or updates SleepAnalysisResult rows, or hands a query result to logSleep, which writes one log
 * line per row. Several tests key their records by the application's sleep user id, and others use
 * fixed ids. The static helpers parse and format times in the pattern yyyy-MM-dd HH:mm:ss. Tests
 * share no fields, but they share the database, so a query can see rows that an earlier test
 * wrote.
 */
package gz.calrovia.test.ui.db;

import android.test.InstrumentationTestCase;
import android.util.Log;

import com.calrovia.utils.DateUtil;
import com.calrovia.utils.FormatUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.sleep.database.daomanager.SleepAnalysisResultDbManager;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * As an InstrumentationTestCase, the runner picks up public void methods whose names start with
 * test; findbyId and the helpers run only when something calls them.
 */
public class TestSleepResultDB extends InstrumentationTestCase {

    static {
        // The static initializer runs once, when the class is first initialized and before any
        // test method, so every test needs this native library; if it is missing, the load throws
        // UnsatisfiedLinkError and no test in the class runs.
        System.loadLibrary("LSSleepAnalyze");
    }

    public void testGetAnalysisData(){
        String endtime  =  "2016-03-31 00:39:00";
        ArrayList<SleepAnalysisResult> listresult =new ArrayList<SleepAnalysisResult>();
        AnalysisSleepData data = new AnalysisSleepData();
        // AnalysisDateIsComplete may return null, and only a non-null result is added, so
        // listresult ends up holding zero or one entry.
        SleepAnalysisResult result =  data.AnalysisDateIsComplete(CalroviaApplication.getSleepUserid(),endtime);
        if(result!=null)
        listresult.add(result);

        // With an empty list the manager is never fetched and the test ends without touching the
        // database.
        if(listresult.size()>0)
        {
            SleepAnalysisResultDbManager resultDbManager= DataService.getInstance().getsleepAnalysisManager();

            for(int i =0;i<listresult.size();i++){
                SleepAnalysisResult result1 =  listresult.get(i);
                // Both bounds are computed from the same analysis time, with day offsets -1 and 0,
                // so the window reaches from the day before the analysis day up to the analysis
                // day.
                List<SleepAnalysisResult> listresultHistory = resultDbManager.findBetweenTimeResult(CalroviaApplication.getSleepUserid(),DateUtil.getDayOf12clock(result1.getAnalysisTime(),-1),DateUtil.getDayOf12clock(result1.getAnalysisTime(),0));//根据 a,b日期查询数据
                //如果查询的结果为空则直接将获取到最新结果插入数据库，否则沿用原有数据的id写入最新的结果
                if(listresultHistory.size()==0){
                    result1.setId(FormatUtil.randomUUID());
                    resultDbManager.addSleepAnalysis(result1);
                }
                else{
                    // Only the first matching row's id is reused; this code leaves any further
                    // rows in the window as they are.
                    result1.setId(listresultHistory.get(0).getId());
                    resultDbManager.addSleepAnalysis(result1);
                }
            }
        }


    }

    public void testresut(){
        // The fixed detail string is passed unchanged, together with its start time, to
        // testgetresult.
        String str ="1e110403081e1e1e1e0f1e1e041e1e13020306120306020102030202050106040703020a0a050807050b151e1e1e040302010105090f02010b00010000000000010100010002010000000100010000010002040000000001000001000102000001000000000001000000000201000202040401040101000000000100050000010101011e1101081e";
        new AnalysisSleepData().testgetresult("2016-03-28 21:24:59",str);

    }
    public void testFindByUseridData(){
         // Only constructs the object, so whatever this test exercises happens in the
         // AnalysisSleepData constructor.
         new AnalysisSleepData();
    }
    public void testUpdateSleepTime(){

        String sleeptime ="2016-01-18 22:30:00";
        String awakeningtime ="2016-01-19 05:30:00";
        String analysistime = "2016-01-28 00:00:00";

        AnalysisSleepData data = new AnalysisSleepData();
        // All three times are strings in yyyy-MM-dd HH:mm:ss form, and the sleep and wake times
        // fall on consecutive days.
        data.updateAnalysisResult(CalroviaApplication.getSleepUserid(),sleeptime,awakeningtime,analysistime);

    }


    //测试查询没有上传的结果
    public void testGetNoUploadData(){
        List<SleepAnalysisResult> list = DataService.getInstance().getsleepAnalysisManager().findNoUploadResult(1,100);
        // logSleep calls list.size() first, so the manager must return a list, which may be empty.
        logSleep(list);
    }
    //测试把全部结果都设置为上传状态
    public void testUploadAllData(){
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        List<SleepAnalysisResult> list =   resultmgr.findNoUploadResult(123,100);
        for(int i =0;i<list.size();i++){
            SleepAnalysisResult result = list.get(i);
            // Flags are changed only on the in-memory objects; nothing reaches the database until
            // updateAllData below.
            result.setUploaded(1);
        }
        // A single batch call writes every flagged row back; with an empty list the loop is
        // skipped and the call still receives the empty list.
        resultmgr.updateAllData(list);
    }
    public String getDateStr(long time){
        java.text.SimpleDateFormat format =
                new java.text.SimpleDateFormat("yyyy-MM-dd" + " HH:mm:ss");
        // SimpleDateFormat.format(Object) accepts a Number as epoch milliseconds and renders it in
        // the default time zone, e.g. 0 gives 1970-01-01 00:00:00 when that zone is UTC.
        String re_StrTime = format.format(time);
        return re_StrTime;
    }


    public void testfindByLimit(){
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        // Only the manager lookup and a tag are done here, so the test passes unless the lookup
        // itself fails.
        String Tag = this.getClass().getSimpleName();
    }
    /**
     * Converts a yyyy-MM-dd HH:mm:ss string to epoch milliseconds, read in the default time zone.
     */
    public static long getlongtime(String time)
    {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            // A ParseException is only printed, so date stays null and is handed on to
            // Calendar.setTime.
            e.printStackTrace();
        }
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // The Calendar round trip yields the same instant that was parsed, since nothing is
        // changed between setTime and getTimeInMillis.
        return cal.getTimeInMillis();
    }
    public void testfindbyweek(){
        String Tag = this.getClass().getSimpleName();
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        // The argument is passed as the string "1", not as the numeric user id the other queries
        // take.
        List<SleepAnalysisResult> list =   resultmgr.getSleepAvgByWeek("1");
        logSleep(list);
    }

    //测试当前用户是否有分析结果
    public void testfindByUseridBoolean(){
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        String Tag = this.getClass().getSimpleName();
        boolean  flag =   resultmgr.IsHasAnalysisResult(CalroviaApplication.getSleepUserid());
        // The result is only logged; the test asserts nothing, so it passes whether the flag is
        // true or false.
        Log.i(Tag,"flag:"+flag);
    }
    public void testfindByUserid(){
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        String Tag = this.getClass().getSimpleName();

    }



    public void testFindNewresult(){
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
    }


    /**
     * Builds six records in memory and stores them in one batch call at the end; each id is a
     * fresh UUID, so each run adds new ids instead of matching earlier ones.
     */
    public void testaddlist(){
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        List<SleepAnalysisResult> results = new ArrayList<SleepAnalysisResult>();
        SleepAnalysisResult result = new SleepAnalysisResult();

        result.setId(FormatUtil.randomUUID());
        result.setUserId(CalroviaApplication.getSleepUserid());
        result.setDeviceId("1");
        result.setSleepTime("2016-01-16 11:30:35");
        result.setAwakeningTime("2016-01-17 07:30:35");
        result.setDeepSleep(320);
        result.setShallowSleep(90);
        result.setAwakening(80);
        result.setAwakeningCount(2);
        result.setAnalysisTime("2016-02-19 10:03:35");
        result.setResetSleepTime("2015-01-18 09:20:35");
        result.setResetAwakeningTime("2015-01-18 09:27:35");
        result.setCreated("2015-01-12");
        result.setUpdated("2015-01-18");
        result.setSleepStateDetail("163d2a8f3e1716171617162b161716173e3f1617163f1617161716173e17161716671617162b5267163f1617162b1617163d3f162b161716171615");
        result.setIsCompleted(0);
        result.setUploaded(0);

        results.add(result);


        // The next two records share sleep and wake times and differ only in id and analysis time.
        SleepAnalysisResult result1 = new SleepAnalysisResult();
        result1.setId(FormatUtil.randomUUID());
        result1.setUserId(CalroviaApplication.getSleepUserid());
        result1.setDeviceId("1");
        result1.setSleepTime("2016-01-15 10:30:35");
        result1.setAwakeningTime("2016-01-16 08:30:35");
        result1.setDeepSleep(310);
        result1.setShallowSleep(80);
        result1.setAwakening(100);
        result1.setAwakeningCount(2);
        result1.setAnalysisTime("2015-01-16 08:03:35");
        result1.setResetSleepTime("2015-01-17 09:20:35");
        result1.setResetAwakeningTime("2015-01-17 09:27:35");
        result1.setCreated("2015-01-12");
        result1.setUpdated("2015-01-18");
        result1.setSleepStateDetail("163d2a8f3e1716191617162b161735673e3f1617163f1617161716173e17161716671617162b5267163f1617162b1617163d3f162b161716171615");
        result1.setIsCompleted(0);
        result1.setUploaded(0);

        results.add(result1);


        SleepAnalysisResult result2 = new SleepAnalysisResult();
        result2.setId(FormatUtil.randomUUID());
        result2.setUserId(CalroviaApplication.getSleepUserid());
        result2.setDeviceId("1");
        result2.setSleepTime("2016-01-15 10:30:35");
        result2.setAwakeningTime("2016-01-16 08:30:35");
        result2.setDeepSleep(310);
        result2.setShallowSleep(80);
        result2.setAwakening(100);
        result2.setAwakeningCount(2);
        result2.setAnalysisTime("2015-01-17 08:03:35");
        result2.setResetSleepTime("2015-01-17 09:20:35");
        result2.setResetAwakeningTime("2015-01-17 09:27:35");
        result2.setCreated("2015-01-12");
        result2.setUpdated("2015-01-18");
        result2.setSleepStateDetail("163d2a8f3e1716171617162b161716173e3f1617163f1617161716173e17161716671617162b5267163f1617162b1617163d3f162b161716171615");
        result2.setIsCompleted(0);
        result2.setUploaded(0);

        results.add(result2);


        SleepAnalysisResult result3 = new SleepAnalysisResult();
        result3.setId(FormatUtil.randomUUID());
        result3.setUserId(CalroviaApplication.getSleepUserid());
        result3.setDeviceId("1");
        result3.setSleepTime("2016-01-05 10:30:35");
        result3.setAwakeningTime("2016-01-06 08:30:35");
        result3.setDeepSleep(310);
        result3.setShallowSleep(80);
        result3.setAwakening(100);
        result3.setAwakeningCount(2);
        result3.setAnalysisTime("2015-01-07 08:03:35");
        result3.setResetSleepTime("2015-01-07 09:20:35");
        result3.setResetAwakeningTime("2015-01-07 09:27:35");
        result3.setCreated("2015-01-02");
        result3.setUpdated("2015-01-08");
        result3.setSleepStateDetail("163d2a8f3e1716171617162b161716173e3f1617163f1617161716173e17161716671617162b5267163f1617162b1617163d3f162b161716171615");
        result3.setIsCompleted(0);
        result3.setUploaded(0);

        results.add(result3);


        SleepAnalysisResult result4 = new SleepAnalysisResult();
        result4.setId(FormatUtil.randomUUID());
        result4.setUserId(CalroviaApplication.getSleepUserid());
        result4.setDeviceId("1");
        result4.setSleepTime("2016-12-15 10:30:35");
        result4.setAwakeningTime("2016-12-16 08:30:35");
        result4.setDeepSleep(310);
        result4.setShallowSleep(80);
        result4.setAwakening(100);
        result4.setAwakeningCount(2);
        result4.setAnalysisTime("2015-12-16 08:03:35");
        result4.setResetSleepTime("2015-12-17 09:20:35");
        result4.setResetAwakeningTime("2015-12-17 09:27:35");
        result4.setCreated("2015-12-12");
        result4.setUpdated("2015-12-18");
        result4.setSleepStateDetail("163d2a8f3e1716171617162b161716173e3f1617163f1617161716173e17161716671617162b5267163f1617162b1617163d3f162b161716171615");
        result4.setIsCompleted(0);
        result4.setUploaded(0);

        results.add(result4);

        SleepAnalysisResult result5 = new SleepAnalysisResult();
        result5.setId(FormatUtil.randomUUID());
        result5.setUserId(CalroviaApplication.getSleepUserid());
        result5.setDeviceId("1");
        result5.setSleepTime("2016-01-01 23:49:00");
        result5.setAwakeningTime("2016-01-02 08:04:00");
        result5.setDeepSleep(290);
        result5.setShallowSleep(195);
        result5.setAwakening(30);
        result5.setAwakeningCount(6);
        result5.setAnalysisTime("2016-01-02 08:04:00");
        result5.setResetSleepTime("2015-12-17 09:20:35");
        result5.setResetAwakeningTime("2015-12-17 09:27:35");
        result5.setCreated("2015-12-12");
        result5.setUpdated("2015-12-18");
        result5.setSleepStateDetail("163d2a8f3e1716171617162b161716173e3f1617163f1617161716173e17161716671617162b5267163f1617162b1617163d3f162b161716171615");
        result5.setIsCompleted(0);
        result5.setUploaded(0);

        results.add(result5);
        // The list keeps insertion order, so the manager receives the records in the order they
        // were built.
        resultmgr.addListSleepAnalysis(results);
    }

    public void testadd(){
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        SleepAnalysisResult result = new SleepAnalysisResult();

        // The fixed id "6" and user 1L are the same on every run, while the analysis time below is
        // the current moment, so repeated runs store different analysis times under the same id.
        result.setId("6");
        result.setUserId(1L);
        result.setDeviceId("1");
        result.setSleepTime("2016-12-15 10:30:35");
        result.setAwakeningTime("2016-12-16 08:30:35");
        result.setDeepSleep(310);
        result.setShallowSleep(80);
        result.setAwakening(100);
        result.setAwakeningCount(2);

        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatted in the default time zone with the same pattern the other time fields use.
        String currentDay =sdr.format(new Date());
        result.setAnalysisTime(currentDay);
        result.setResetSleepTime("2015-12-17 09:20:35");
        result.setResetAwakeningTime("2015-12-17 09:27:35");
        result.setCreated("2015-12-12");
        result.setUpdated("2015-12-18");
        result.setSleepStateDetail("睡眠分析状态");
        result.setIsCompleted(0);
        resultmgr.addSleepAnalysis(result);

    }

    /**
     * Logs the list size, then one line per row, numbered from 0 in loop order; each line
     * concatenates every getter value after a Chinese label.
     */
    public void logSleep(List<SleepAnalysisResult> list){
        String Tag = this.getClass().getSimpleName();
        Log.i(Tag,"list.size: "+list.size());
        for(int  i =0;i<list.size();i++){
            SleepAnalysisResult result = list.get(i);
            String id = result.getId();
            // The user id is read into a primitive long.
            long user_id = result.getUserId();
            String deviceid = result.getDeviceId();
            String sleeptime = result.getSleepTime();
            String awakeningtime = result.getAwakeningTime();
            int deepsleep = result.getDeepSleep();
            int shallowsleep = result.getShallowSleep();
            int awakeningsleep = result.getAwakening();
            int awakencount = result.getAwakeningCount();
            String analysistime = result.getAnalysisTime();
            String resetsleeptime= result.getResetSleepTime();
            String resetawakeningtime = result.getResetAwakeningTime();
            String created = result.getCreated();
            String updated = result.getUpdated();
            String sleepStateDetail = result.getSleepStateDetail();


            String strdata ="id="+id+",用户id: " +user_id+",设备id"+deviceid+",入睡时间: "+sleeptime+",醒来时间: "+awakeningtime+",深睡时长: "+deepsleep+
                    ",浅睡时长: "+shallowsleep+",醒来时长: "+awakeningsleep+",醒来次数: "+awakencount+",分析时间: "+analysistime+
                    ",修订入睡时间: "+resetsleeptime+",修订醒来时间: "+resetawakeningtime+",创建时间: "+created+
                    ",修改时间: "+updated+",睡眠分析状态详情"+sleepStateDetail;

            Log.i(Tag,"第"+i+"条数据:"+strdata);
        }
    }
    /**
     * Same output as the list version for a single row, with the completion flag appended; a null
     * result fails at the first getter call.
     */
    public void logSleep(SleepAnalysisResult result){
        String Tag = this.getClass().getSimpleName();
            String id = result.getId();
            long user_id = result.getUserId();
            String deviceid = result.getDeviceId();
            String sleeptime = result.getSleepTime();
            String awakeningtime = result.getAwakeningTime();
            int deepsleep = result.getDeepSleep();
            int shallowsleep = result.getShallowSleep();
            int awakeningsleep = result.getAwakening();
            int awakencount = result.getAwakeningCount();
            String analysistime = result.getAnalysisTime();
            String resetsleeptime= result.getResetSleepTime();
            String resetawakeningtime = result.getResetAwakeningTime();
            String created = result.getCreated();
            String updated = result.getUpdated();
            String sleepStateDetail = result.getSleepStateDetail();
            int isCompleted = result.getIsCompleted();

            String strdata ="id="+id+",用户id: " +user_id+",设备id"+deviceid+",入睡时间: "+sleeptime+",醒来时间: "+awakeningtime+",深睡时长: "+deepsleep+
                    ",浅睡时长: "+shallowsleep+",醒来时长: "+awakeningsleep+",醒来次数: "+awakencount+",分析时间: "+analysistime+
                    ",修订入睡时间: "+resetsleeptime+",修订醒来时间: "+resetawakeningtime+",创建时间: "+created+
                    ",修改时间: "+updated+",睡眠分析状态详情"+sleepStateDetail+"分析是否完整"+isCompleted;

            Log.i(Tag,"数据:"+strdata);
    }

    public void testfindbetweentime(){
        String Tag = this.getClass().getSimpleName();
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();

        // Bounds here are plain dates without a time part, unlike the DateUtil values passed to
        // the same query in testGetAnalysisData, and the user id is the fixed 123.
        List<SleepAnalysisResult> list =   resultmgr.findBetweenTimeResult(123,"2015-01-12","2016-12-30");
        logSleep(list);

    }
    public void findbyId(){
           String Tag = this.getClass().getSimpleName();
        SleepAnalysisResultDbManager resultmgr = DataService.getInstance().getsleepAnalysisManager();
        // Looks up the fixed id "1" and logs it through the single-row logSleep.
        SleepAnalysisResult result = resultmgr.findbySleepAnalysisById("1");
        logSleep(result);
    }
    /**
     * Shifts a yyyy-MM-dd HH:mm:ss time by a number of days and sets hour and minute to 12:00,
     * keeping the seconds, e.g. ("2016-03-31 00:39:15", -1) gives "2016-03-30 12:00:15".
     */
    public static String getday(String time,int day){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // 偏移指定天数，并设为当天12:00
        cal.add(Calendar.DAY_OF_YEAR, day);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        cal.set(Calendar.MINUTE, 0);
        SimpleDateFormat sdr1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String  datastr = sdr1.format(cal.getTime());
        Log.i("tag","datastr: "+datastr);
        return datastr;
    }
    /**
     * Returns a new Calendar in the default time zone, set to the parsed time; on a ParseException
     * the exception is only printed and null is handed to setTime.
     */
    public Calendar getCalendarDate(String time){
        Calendar cal = Calendar.getInstance();
        String dataFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdr =new SimpleDateFormat(dataFormat);
        Date date =null;
        try {
            date=sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cal.setTime(date);
        return cal ;
    }
}
