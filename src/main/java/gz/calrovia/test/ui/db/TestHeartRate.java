/*
 * Seeds the heart-rate database with sample records for user 1. insertData starts a background
 * thread that calls insert, which saves five daily HeartRateAnalysis rows and then five
 * SportHeartRateAnalysis rows through the DataService managers, logging the wall-clock time before
 * and after. The private builders assemble in-memory lists of sample SportHeartRateAnalysis,
 * SportHeartRate, HeartRateAnalysis and HeartRate objects with fixed January 2016 dates, and none
 * of them writes to the database. The only shared state is the log tag, and every call creates
 * fresh objects.
 */
package gz.calrovia.test.ui.db;

import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TestHeartRate {

    /**
     * Log tag passed to LSLog for the begin and end timing lines.
     */
    static final String TAG = "TestHeartRate";


    /**
     * Returns right away. The inserts run on a new thread, so the caller's thread is not blocked
     * by the database writes, and callers get no signal when they finish except the "end" log
     * line.
     */
    public static void insertData(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The begin and end lines carry System.currentTimeMillis(), so their difference is
                // the time insert took.
                LSLog.e(TAG,String.format("begin in %s",System.currentTimeMillis()));

                insert();

                LSLog.e(TAG,String.format("end in %s",System.currentTimeMillis()));

            }
        }).start();
    }

    /**
     * Runs on the worker thread. Writes the plain analyses first, then the sport analyses, each
     * through its own manager obtained from the DataService singleton.
     */
    private  static void insert(){

        for (int i=0;i<5;i++){
            Calendar calendar = Calendar.getInstance();
            // Counts back from now: i=0 is today and i=4 is four days ago. Calendar handles month
            // and year rollover when the day is subtracted.
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            HeartRateAnalysis heartRateAnalysis = new HeartRateAnalysis();
            // The measurement date is formatted with DateUtil.simpleDateFormat, and this string is
            // parsed again further down to derive the date stamp.
            heartRateAnalysis.setMeasurementDate(DateUtil.getDateString(DateUtil.simpleDateFormat,calendar.getTime()));
            heartRateAnalysis.setUserId(1l);
            heartRateAnalysis.setSilentHeartRate(10+i);
            // Adds up to 2*i to the base before truncation, so i=0 always gives exactly 50. For
            // i=3 with a random value of 0.5, 50+3.0 gives 53. The other exetime and heart-rate
            // fields below follow the same scheme.
            heartRateAnalysis.setExetimeCpm((int) (50+Math.random()*2*i));
            heartRateAnalysis.setExetimeLf((int) (100+Math.random()*2*i));
            heartRateAnalysis.setExetimeSup((int) (25+Math.random()*2*i));
            heartRateAnalysis.setMaxHeartRate((int) (100+Math.random()*2*i));
            heartRateAnalysis.setMinHeartRate((int) (45+Math.random()*2*i));
            heartRateAnalysis.setIsUpload(0);
            // The same heart-rate literal is used by every analysis builder in this class, and it
            // is passed unchanged to setHeartRates.
            String str ="464449484746474c413b414746444644464649455352524546463f4642484b4e4343474b4644474845424546413f443f4b423f3f4242403f42444346414f4a4d3b4344453d413e453c403f3e4b4047455159413d3f453f3f4a454964000000004d464c4d5e504953004f6744505168645d64005459524a54666657596552524c65515a544e5a61404e5458554b5444344e4b5d5c425566556766635c5459405c54555c005c544e6d4d5660590000644f585a4352565852000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            heartRateAnalysis.setHeartRates(str);
            // Parses the measurement date string back with the pattern "yyyy-MM-dd HH:mm:ss". It
            // then passes the result to DateUtil.get0ClockDay and stores the returned Date as
            // epoch milliseconds.
            heartRateAnalysis.setDateStamp(DateUtil.get0ClockDay(DateUtil.getDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),heartRateAnalysis.getMeasurementDate())).getTime());

            // Each loop pass saves one record, so five HeartRateAnalysis rows are written per
            // call. Repeated calls add more rows with the same dates.
            DataService.getInstance().getHeartRateAnalysisDBManager().save(heartRateAnalysis);
        }



        // Unlike the first loop, the measurement dates here are fixed strings. The calendar
        // computed on the next lines is never read.
        for (int i=0;i<5;i++){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            SportHeartRateAnalysis sportHeartRateAnalysis = new SportHeartRateAnalysis();
            sportHeartRateAnalysis.setUserId(1l);
            sportHeartRateAnalysis.setDeviceId("1");
            sportHeartRateAnalysis.setExetimeCpm((int) (50+Math.random()*2*i));
            sportHeartRateAnalysis.setExetimeLf((int) (100+Math.random()*2*i));
            sportHeartRateAnalysis.setExetimeSup((int) (25+Math.random()*2*i));
            sportHeartRateAnalysis.setMaxHeartRate((int) (100+Math.random()*2*i));
            sportHeartRateAnalysis.setMinHeartRate((int) (45+Math.random()*2*i));
            // With i=0 the session runs from "2016-01-21 08:01:10" to "2016-01-22 08:30:35". Each
            // session therefore ends on the day after it begins, and the last one (i=4) ends on
            // 2016-01-26.
            sportHeartRateAnalysis.setBeginMeasurementDate("2016-01-2"+(i+1)+" 08:01:10");
            sportHeartRateAnalysis.setEndMeasurementDate("2016-01-2"+(i+2)+" 08:30:35");
            sportHeartRateAnalysis.setIsUpload(0);
            sportHeartRateAnalysis.setUpdated(new Date().getTime());
            // Created is a formatted timestamp string, while updated above holds epoch
            // milliseconds.
            sportHeartRateAnalysis.setCreated(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            sportHeartRateAnalysis.setQuantityOfHeartRate(288);
            String str ="464449484746474c413b414746444644464649455352524546463f4642484b4e4343474b4644474845424546413f443f4b423f3f4242403f42444346414f4a4d3b4344453d413e453c403f3e4b4047455159413d3f453f3f4a454964000000004d464c4d5e504953004f6744505168645d64005459524a54666657596552524c65515a544e5a61404e5458554b5444344e4b5d5c425566556766635c5459405c54555c005c544e6d4d5660590000644f585a4352565852000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            sportHeartRateAnalysis.setHeartRates(str);
            // Sport analyses go through insertAnalysis rather than save, which the plain analyses
            // use.
            DataService.getInstance().getSportHeartRateAnalysisDBManager().insertAnalysis(sportHeartRateAnalysis);
        }






    }





    /**
     * Builds five sport analyses in memory with constant heart-rate and exetime values. Only the
     * begin and end dates differ, covering 2016-01-21 to 2016-01-26 as in insert.
     */
    private static List<SportHeartRateAnalysis> getSportHeartRateAnalysisListList(){
        List<SportHeartRateAnalysis> sportHeartRateAnalysisList = new ArrayList<>();
        for (int i=0;i<5;i++){
            SportHeartRateAnalysis sportHeartRateAnalysis = new SportHeartRateAnalysis();
            sportHeartRateAnalysis.setUserId(1l);
            sportHeartRateAnalysis.setDeviceId("1");
            sportHeartRateAnalysis.setMaxHeartRate(80);
            sportHeartRateAnalysis.setMinHeartRate(60);
            sportHeartRateAnalysis.setIsUpload(0);
            String str ="464449484746474c413b414746444644464649455352524546463f4642484b4e4343474b4644474845424546413f443f4b423f3f4242403f42444346414f4a4d3b4344453d413e453c403f3e4b4047455159413d3f453f3f4a454964000000004d464c4d5e504953004f6744505168645d64005459524a54666657596552524c65515a544e5a61404e5458554b5444344e4b5d5c425566556766635c5459405c54555c005c544e6d4d5660590000644f585a4352565852000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            sportHeartRateAnalysis.setHeartRates(str);
            // For i=4 this produces "2016-01-25 08:01:10", and the end date below becomes
            // "2016-01-26 08:30:35".
            sportHeartRateAnalysis.setBeginMeasurementDate("2016-01-2"+(i+1)+" 08:01:10");
            sportHeartRateAnalysis.setEndMeasurementDate("2016-01-2"+(i+2)+" 08:30:35");
            sportHeartRateAnalysis.setUpdated(new Date().getTime());
            sportHeartRateAnalysis.setExetimeLf(200);
            sportHeartRateAnalysis.setQuantityOfHeartRate(288);
            sportHeartRateAnalysis.setExetimeCpm(100);
            sportHeartRateAnalysis.setExetimeSup(50);
            sportHeartRateAnalysis.setCreated(DateUtil.getDateString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            sportHeartRateAnalysis.setIsUpload(0);
            sportHeartRateAnalysisList.add(sportHeartRateAnalysis);
        }
        return sportHeartRateAnalysisList;
    }





    /**
     * Builds five SportHeartRate samples, each holding a ten-character heart-rate string and a
     * quantity of 5.
     */
    private static List<SportHeartRate> getSportHeartRateList(){
        List<SportHeartRate> heartRateList = new ArrayList<>();
        for (int i=0;i<5;i++){
            SportHeartRate heartRate = new SportHeartRate();
            heartRate.setUserId(1l);
            heartRate.setDeviceId("1");
            heartRate.setQuantityOfHeartRate(5);
            heartRate.setUtcOffSet(1);
            // The measurement dates run from 2016-01-21 to 2016-01-25 at the same time of day.
            heartRate.setMeasurementDate("2016-01-2"+(i+1)+" 08:01:10");
            heartRate.setHeartRates("4557475839");
            heartRate.setIsUpload(0);
            // Uses the single-argument DateUtil.getDateString, so the pattern is whatever that
            // overload applies.
            heartRate.setCreated(DateUtil.getDateString(new Date()));
            heartRate.setUpdated(new Date().getTime());
            heartRateList.add(heartRate);
        }
        return heartRateList;
    }


    /**
     * Builds nine analyses, one more day for each i, from 2016-01-21 to 2016-01-29.
     */
    private static List<HeartRateAnalysis> getHeartRateAnalysisList(){
        List<HeartRateAnalysis> heartRateAnalysisList = new ArrayList<>();
        for (int i=0;i<9;i++){
            // The value is truncated into the range i to i+2. For i=4 and a random value of 0.9,
            // 4+2.7 gives 6, so silent is 75, max 86, min 66 and exetimeLf 206.
            int num = (int) (i+Math.random()*3);
            HeartRateAnalysis analysis = new HeartRateAnalysis();
            analysis.setUserId(1l);
            analysis.setDeviceId("1");
            analysis.setSilentHeartRate(69+num);
            analysis.setMaxHeartRate(80+num);
            analysis.setMinHeartRate(60+num);
            analysis.setSleepCalculate(1);
            analysis.setIsUpload(0);
            String str ="464449484746474c413b414746444644464649455352524546463f4642484b4e4343474b4644474845424546413f443f4b423f3f4242403f42444346414f4a4d3b4344453d413e453c403f3e4b4047455159413d3f453f3f4a454964000000004d464c4d5e504953004f6744505168645d64005459524a54666657596552524c65515a544e5a61404e5458554b5444344e4b5d5c425566556766635c5459405c54555c005c544e6d4d5660590000644f585a4352565852000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
            analysis.setHeartRates(str);
            analysis.setMeasurementDate("2016-01-2"+(i+1)+" 08:01:10");
            analysis.setUpdated(new Date().getTime());
            // Here the date stamp is simply the current time, not derived from the measurement
            // date as it is in insert.
            analysis.setDateStamp(new Date().getTime());
            analysis.setExetimeLf(200+num);
            analysis.setExetimeCpm(100+num);
            analysis.setExetimeSup(50+num);
            // The created string uses a two-digit-year pattern, unlike the four-digit pattern in
            // the sport builders.
            analysis.setCreated(DateUtil.getDateString(new Date(), "yy-MM-dd HH:mm:ss"));
            heartRateAnalysisList.add(analysis);
        }

        return heartRateAnalysisList;
    }

    /**
     * Mirrors getSportHeartRateList but builds HeartRate objects, with dates from 2016-01-21 to
     * 2016-01-25.
     */
    private static List<HeartRate> getHeartRateList(){
        List<HeartRate> heartRateList = new ArrayList<>();
        for (int i=0;i<5;i++){
            HeartRate heartRate = new HeartRate();
            heartRate.setUserId(1l);
            heartRate.setDeviceId("1");
            heartRate.setQuantityOfHeartRate(5);
            // The utcOffSet is 5 here, while the SportHeartRate samples use 1.
            heartRate.setUtcOffSet(5);
            heartRate.setMeasurementDate("2016-01-2"+(i+1)+" 08:01:10");
            heartRate.setHeartRates("4557475839");
            heartRate.setIsUpload(0);
            heartRate.setCreated(DateUtil.getDateString(new Date()));
            heartRate.setUpdated(new Date().getTime());
            heartRateList.add(heartRate);
        }
        return heartRateList;
    }





}
