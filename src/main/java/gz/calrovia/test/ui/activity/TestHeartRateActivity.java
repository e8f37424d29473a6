/*
 * Debug screen that builds fixed sample records for sleep, heart-rate and sport data and hands
 * them to the app's storage, analysis and upload services when its buttons are clicked. onCreate
 * builds its fixtures once and keeps them in final locals that the anonymous click listeners
 * capture. It then wires one listener to each button id in the inflated layout. The activity
 * passes itself as the delegate to the heart-rate analysis and upload calls, so the interface
 * overrides at the bottom are its callback surface. Sample sleeping records are built and walked
 * on a background thread, while the save, analyse and upload calls start directly from the click
 * handlers on the UI thread.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.sleep.manager.SleepEventListener;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.heartrate.manager.IAnalyseHeartRateDataDelegate;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateUploadCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.utils.DateFormats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the analysis-delegate, sport-listener and upload-callback interfaces so that
 * TestHeartRateActivity.this can be handed straight to the heart-rate manager calls in the click
 * listeners.
 */
public class TestHeartRateActivity extends Activity implements IAnalyseHeartRateDataDelegate,SportHeartRateListener,HeartRateUploadCallback{

    /**
     * Builds the fixtures, then attaches a listener to every button id, and finally runs the hex
     * conversion once; each button acts only on the objects captured here or built inside its own
     * handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, because without it each
        // lookup returns null and the first setOnClickListener call throws.
        setContentView(R.layout.test_activity_heart_rate);
        // Built once per onCreate and declared final so the anonymous listeners can capture them;
        // every click reuses these same objects rather than fresh copies.
        final List<SleepAnalysisResult> sleepResults = createSleepAnalysisResults();
        final HeartRateAnalysis analysis1 = createHeartRateAnalysis();
        createHeartRateData();
        final SportItem sportItem = createSportItem();
        createSportHeartRateData();
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves all three results from createSleepAnalysisResults in one call;
                // sleepResults is never rebuilt between clicks.
                SleepDatabaseManager.getInstance().getResultStore().save(sleepResults);
            }
        });
        findViewById(R.id.btn_sleeporigin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogicServices.getInstance().getSleepManager().getSleepHandler().post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        findViewById(R.id.btn_sleeporigin_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds and walks the sleeping-record list on a background thread, so none of
                // that work runs inside the click handler on the UI thread.
                ApplicationHolder.postToBackground(new Runnable() {
                    @Override
                    public void run() {
                        List<SleepingData> list = createSleepingDataList();
                        for(int i =0;i<list.size();i++){
                            SleepingData data = list.get(i);
                        }
                    }
                });
            }
        });
        findViewById(R.id.btn_getServiceOrigin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is looked up on every click, so the handler sees whatever text it
                // holds at that moment.
                EditText editTextTime = (EditText)findViewById(R.id.edt_sleepupdateTime);
                final String updateTime = editTextTime.getText().toString();
                // Only empty text is filtered out. Text that is not a valid long still reaches
                // Long.parseLong, and the resulting NumberFormatException is caught and ignored.
                if(TextUtils.isEmpty(updateTime) == false) {
                    long parsedTime;
                    try {
                        parsedTime = Long.parseLong(updateTime);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The parsed number is multiplied by 1000 before being handed on together with
                    // sleepCallback: typing 1495845899 passes 1495845899000. Because long
                    // arithmetic wraps, an input above Long.MAX_VALUE / 1000 produces a wrapped
                    // result here instead of an error.
                    updateSleepTime(parsedTime * 1000L,sleepCallback);
                }
            }
        });
        findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the single analysis built in onCreate, so repeated clicks submit the very
                // same object again.
                DataService.getInstance().getHeartRateAnalysisDBManager().save(analysis1);
            }
        });
        findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh list of eight records is built on every click. Each record has dataLen 1
                // and a two-character hex payload, so it holds one byte. All eight share one user
                // id, one device id and a timeOffset of 300, and each measurementTime is exactly
                // 300 greater than the one before it (1495845899, 1495846199, up to 1495847999),
                // so the spacing between records equals that offset.
                List<HeartRateData> mList = new ArrayList<HeartRateData>();
                HeartRateData data1 = new HeartRateData();
                data1.setMeasurementTime(1495845899);
                data1.setDataLen(1);
                data1.setTimeOffset(300);
                data1.setUserId(14762848);
                data1.setDeviceId("a1b2c3d4e5f6");
                data1.setHexData("58");

                HeartRateData data2 = new HeartRateData();
                data2.setMeasurementTime(1495846199);
                data2.setDataLen(1);
                data2.setTimeOffset(300);
                data2.setUserId(14762848);
                data2.setDeviceId("a1b2c3d4e5f6");
                data2.setHexData("56");

                HeartRateData data3 = new HeartRateData();
                data3.setMeasurementTime(1495846499);
                data3.setDataLen(1);
                data3.setTimeOffset(300);
                data3.setUserId(14762848);
                data3.setDeviceId("a1b2c3d4e5f6");
                data3.setHexData("45");

                HeartRateData data4 = new HeartRateData();
                data4.setMeasurementTime(1495846799);
                data4.setDataLen(1);
                data4.setTimeOffset(300);
                data4.setUserId(14762848);
                data4.setDeviceId("a1b2c3d4e5f6");
                data4.setHexData("46");

                HeartRateData data5 = new HeartRateData();
                data5.setMeasurementTime(1495847099);
                data5.setDataLen(1);
                data5.setTimeOffset(300);
                data5.setUserId(14762848);
                data5.setDeviceId("a1b2c3d4e5f6");
                data5.setHexData("4d");

                HeartRateData data6 = new HeartRateData();
                data6.setMeasurementTime(1495847399);
                data6.setDataLen(1);
                data6.setTimeOffset(300);
                data6.setUserId(14762848);
                data6.setDeviceId("a1b2c3d4e5f6");
                data6.setHexData("5d");

                HeartRateData data7 = new HeartRateData();
                data7.setMeasurementTime(1495847699);
                data7.setDataLen(1);
                data7.setTimeOffset(300);
                data7.setUserId(14762848);
                data7.setDeviceId("a1b2c3d4e5f6");
                data7.setHexData("5f");

                HeartRateData data8 = new HeartRateData();
                data8.setMeasurementTime(1495847999);
                data8.setDataLen(1);
                data8.setTimeOffset(300);
                data8.setUserId(14762848);
                data8.setDeviceId("a1b2c3d4e5f6");
                data8.setHexData("5d");

                mList.add(data1);
                mList.add(data2);
                mList.add(data3);
                mList.add(data4);
                mList.add(data5);
                mList.add(data6);
                mList.add(data7);
                mList.add(data8);
                // Sends the records to the manager with one call per record, lowest
                // measurementTime first, each time passing this activity as the
                // IAnalyseHeartRateDataDelegate.
                for(int i=0;i<mList.size();i++) {

                    LogicServices.getInstance().getHeartRateNewManager().analyseHeartRateData(mList.get(i),TestHeartRateActivity.this);
                }
            }
        });
        findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the sport item built in onCreate; its id is the fixed string abc, so every
                // click passes the same id.
                DataService.getInstance().getSportItemDBManager().save(sportItem);
            }
        });
        findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.btn6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts an upload through the heart-rate manager, passing this activity as the
                // HeartRateUploadCallback whose overrides appear at the end of the class.
                LogicServices.getInstance().getHeartRateNewManager().uploadHeartRate(TestHeartRateActivity.this);
            }
        });

        // Runs once per onCreate on the UI thread, after every listener has been attached.
        decodeHeartRateBytes();
    }

    /**
     * Created by the field initializer when the activity object is constructed, before onCreate
     * runs, so the btn_getServiceOrigin listener always finds it non-null even though it is
     * declared after onCreate. It overrides nothing, which compiles only because
     * SleepEventListener leaves no abstract method for it to implement.
     */
    SleepEventListener sleepCallback = new SleepEventListener() {

    };
    /**
     * Passes a fixed hex string to HeartRateAnalyzer.hexToIntArray and joins the returned ints
     * into one comma-separated string. A comma follows every value, including the last one, and an
     * empty array leaves the builder empty.
     */
    public void decodeHeartRateBytes(){
        String realityByteString = "47484b5eb09c5b58514f540000000000574d4a4844413f3f3e3d3c3c3c3c41413939393a3a3a3a3a3a3b3c3c393a373c433c39473738373839393a3d3f3b3b3c3c3c3b373738383d41414244403e43413d3c3c3b373838445e5e54526056674d4e4e4d4b4e4b4a4c5c514b4e594f544a48484c474d4645474d504f46444c464352554e5355454645464a474a494545505c544e4f4c4a4d4d50504f47544f50555253504d4d4a4b4f554f4c4d494b4b4d4f474b4a514e4d4d5558504d755c504c4f0000000053423f40414041404141404043464349404963634d5152517c8655504d4d4b494344454846474a484a46454c4a4548434449414144414043494745404240423f43413e3e413e3d3e485c79c49769515c62545c825f53534f4c4d4c";
        int[] codes = HeartRateAnalyzer.getInstance().hexToIntArray(realityByteString);
        StringBuilder s = new StringBuilder();
        for(int i=0;i<codes.length;i++){
          s.append(codes[i]+",");
        }
    }

    /**
     * Builds three sleep-analysis results that differ in id and times but share device id 1, the
     * logged-in user id, an awakening count of 2 and isCompleted 0. In each result the deep,
     * shallow and awakening amounts add up to the same total: 320 + 90 + 80 = 490 for the first
     * result and 310 + 80 + 100 = 490 for the other two.
     */
    private List<SleepAnalysisResult> createSleepAnalysisResults(){
        List<SleepAnalysisResult> list = new ArrayList<>();
        SleepAnalysisResult result1 = new SleepAnalysisResult();
        result1.setId("1");
        // The login user id is read when onCreate builds the fixtures, so a login change made
        // afterwards is not reflected in the results that btn1 saves.
        result1.setUserId(CalroviaApplication.getLoginUserId2());
        result1.setDeviceId("1");
        // In every result the awakening time falls on the day after the sleep time, analysisTime
        // is midnight at the start of that awakening day, created is the sleep day and updated is
        // the awakening day.
        result1.setSleepTime("2017-04-26 22:12:12");
        result1.setAwakeningTime("2017-04-27 08:00:00");
        result1.setDeepSleep(320);
        result1.setShallowSleep(90);
        result1.setAwakening(80);
        result1.setAwakeningCount(2);
        result1.setAnalysisTime("2017-04-27 00:00:00");
        result1.setCreated("2017-04-26");
        result1.setUpdated("2017-04-27");
        result1.setSleepStateDetail("睡眠分析状态");
        result1.setIsCompleted(0);//睡眠分析状态

        list.add(result1);

        SleepAnalysisResult result2 = new SleepAnalysisResult();
        result2.setId("2");
        result2.setUserId(CalroviaApplication.getLoginUserId2());
        result2.setDeviceId("1");
        result2.setSleepTime("2017-04-25 23:30:35");
        result2.setAwakeningTime("2017-04-26 08:30:35");
        result2.setDeepSleep(310);
        result2.setShallowSleep(80);
        result2.setAwakening(100);
        result2.setAwakeningCount(2);
        result2.setAnalysisTime("2017-04-26 00:00:00");
        result2.setCreated("2017-04-25");
        result2.setUpdated("2017-04-26");
        result2.setSleepStateDetail("睡眠分析状态");
        result2.setIsCompleted(0);//睡眠分析状态
        list.add(result2);

        SleepAnalysisResult result3 = new SleepAnalysisResult();
        result3.setId("3");
        result3.setUserId(CalroviaApplication.getLoginUserId2());
        result3.setDeviceId("1");
        result3.setSleepTime("2017-04-22 23:30:35");
        result3.setAwakeningTime("2017-04-23 08:30:35");
        result3.setDeepSleep(310);
        result3.setShallowSleep(80);
        result3.setAwakening(100);
        result3.setAwakeningCount(2);
        result3.setAnalysisTime("2017-04-23 00:00:00");
        result3.setCreated("2017-04-22");
        result3.setUpdated("2017-04-23");
        result3.setSleepStateDetail("睡眠分析状态");
        result3.setIsCompleted(0);//睡眠分析状态
        list.add(result3);
        return list;
    }


    /**
     * Returns one heart-rate record tagged with dataLen 92, for a user and device id different
     * from the btn3 samples but with the same timeOffset of 300.
     */
    private HeartRateData createHeartRateData(){

        HeartRateData data = new HeartRateData();
        data.setMeasurementTime(1467172608);
        data.setDataLen(92);
        data.setTimeOffset(300);
        data.setUserId(3336007);
        data.setDeviceId("f6e5d4c3b2a1");
        data.setHexData("645c3d61654e49585c465864493a5d404c43484e464d485c543b6f4650584a44537264505d55000000495958454d645753435c4f65575562524c494c474546464748494847494b4b3d4e5446464554424945464e55464b5d4642004b");
        return data;
    }


    /**
     * Builds a heart-rate analysis stamped with the current time. measurementDate and created are
     * formatted strings that use two different patterns, while updated and dateStamp are epoch
     * milliseconds. Each of these fields calls new Date() separately, so the values can differ by
     * a few milliseconds if the clock ticks between the calls.
     */
    private HeartRateAnalysis createHeartRateAnalysis(){
        HeartRateAnalysis analysis = new HeartRateAnalysis();
        analysis.setUserId(CalroviaApplication.getLoginUserId2());
        analysis.setDeviceId("1");
        // The silent rate of 69 lies between the minimum of 60 and the maximum of 80 set on the
        // next two lines.
        analysis.setSilentHeartRate(69);
        analysis.setMaxHeartRate(80);
        analysis.setMinHeartRate(60);
        analysis.setSleepCalculate(1);
        analysis.setIsUpload(0);//是否上传
        analysis.setHeartRates("464449484746474c413b414746444644464649455352524546463f4642484b4e4343474b4644474845424546413f443f4b423f3f4242403f42444346414f4a4d3b4344453d413e453c403f3e4b4047455159413d3f453f3f4a454964000000004d464c4d5e504953004f6744505168645d64005459524a54666657596552524c65515a544e5a61404e5458554b5444344e4b5d5c425566556766635c5459405c54555c005c544e6d4d5660590000644f585a4352565852000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
        analysis.setMeasurementDate(DateUtils2.formatDate(new Date(),DateFormats.getDateTimePattern()));
        analysis.setUpdated(new Date().getTime());
        analysis.setDateStamp(new Date().getTime());
        analysis.setExetimeLf(200);
        analysis.setExetimeCpm(100);
        analysis.setExetimeSup(50);
        analysis.setCreated(DateUtils2.formatDate(new Date(),DateFormats.getShortDateTimePattern()));
        return analysis;
    }

    /**
     * Builds a sport item whose start and end strings are 30 minutes 40 seconds apart; the sample
     * from createSportHeartRateData has the same device id and a measurement time inside that
     * span.
     */
    private SportItem createSportItem(){
        SportItem item = new SportItem();
        item.setId("abc");
        item.setUserId("1");
        item.setDeviceId("1");
        item.setCreated("2016-01-27 00:00:10");
        item.setStartTime("2016-01-27 08:00:10");
        item.setEndTime("2016-01-27 08:30:50");
        return item;
    }
    /**
     * dataLen 5 matches the payload, which is ten hex characters, or five bytes. The measurement
     * time string is parsed with the short date-time pattern through a new SimpleDateFormat on
     * each call, and getTime() turns the result into epoch milliseconds.
     */
    public SportHeartRateData createSportHeartRateData(){
        SportHeartRateData data = new SportHeartRateData();
        data.setHexData("4335672364");
        data.setMeasurementTime(DateUtils2.parseDate(new SimpleDateFormat(DateFormats.getShortDateTimePattern()),"2016-01-27 08:01:00").getTime());
        data.setUserId(1L);
        data.setDeviceId("1");
        data.setTimeOffset(1);
        data.setDataLen(5);
        return data;
    }
    /**
     * Returns 25 sleeping records, data through data24, all for the logged-in user and device 123
     * and each tagged with dataLen 92. Consecutive measurementTime values step by 27600 from data
     * through data22 (for example 1465721999 to 1465749599); the last two steps are 28800 and
     * 37200.
     */
    public List<SleepingData> createSleepingDataList(){
        List<SleepingData> list = new ArrayList<>();

        SleepingData data = new SleepingData();
        // The user id is read once per record as the list is built, on the background thread that
        // the btn_sleeporigin_more listener uses.
        data.setUserId(CalroviaApplication.getLoginUserId2());
        data.setDeviceId("123");
        data.setMeasurementTime(1465721999);
        data.setHexData("01001e1e1e0d1c1310181e030d0a111a0b070a011917010000030000040800000000000000000000040000000000000d01000000000000041e050000010001010000000000000007030302171e1e021e1e090a1e1e1e000100000000");
        data.setDataLen(92);
        list.add(data);

        // data1 repeats the hex payload of data character for character and differs from it only
        // in measurementTime.
        SleepingData data1 = new SleepingData();
        data1.setUserId(CalroviaApplication.getLoginUserId2());
        data1.setDeviceId("123");
        data1.setMeasurementTime(1465749599);
        data1.setHexData("01001e1e1e0d1c1310181e030d0a111a0b070a011917010000030000040800000000000000000000040000000000000d01000000000000041e050000010001010000000000000007030302171e1e021e1e090a1e1e1e000100000000");
        data1.setDataLen(92);
        list.add(data1);

        // From here on each record carries its own payload, and the measurementTime keeps rising
        // by 27600 per record.
        SleepingData data2 = new SleepingData();
        data2.setUserId(CalroviaApplication.getLoginUserId2());
        data2.setDeviceId("123");
        data2.setMeasurementTime(1465777199);
        data2.setHexData("0000000000050115001e0d141e000001011e1e1e1e1e1e1e1e191e1510121e1a1810121312131e100a1e071e191e1e151206091e1e0d1e1e1e1e1e1e07011e0a050a000101011e1e1e0615191e1e1718160f1e070102010101000001");
        data2.setDataLen(92);
        list.add(data2);

        SleepingData data3 = new SleepingData();
        data3.setUserId(CalroviaApplication.getLoginUserId2());
        data3.setDeviceId("123");
        data3.setMeasurementTime(1465804799);
        data3.setHexData("010101010000000001000000010000010001010100000101000101010000010001010001011e1e1e1e1e1e1e1e1e1e090000000101060100000000000000000000000000000000000000000000000000000000000000000000000000");
        data3.setDataLen(92);
        list.add(data3);

        SleepingData data4 = new SleepingData();
        data4.setUserId(CalroviaApplication.getLoginUserId2());
        data4.setDeviceId("123");
        data4.setMeasurementTime(1465832399);
        data4.setHexData("020100000000000002000306000c00131e0c0f0d0906041e1000001e0a0000000000000000010700090c000a0000000000001e04000000000000050e020004000f0100000000001e000000000000000000000c0005040301000c0000");
        data4.setDataLen(92);
        list.add(data4);

        SleepingData data5 = new SleepingData();
        data5.setUserId(CalroviaApplication.getLoginUserId2());
        data5.setDeviceId("123");
        data5.setMeasurementTime(1465859999);
        data5.setHexData("0000000b0a000000000200070007000009001e00001e00000101011a1e1e1e1e1e1e1e0500020100010100000000000004001e0200010101081e180f0a1e1e1e1e0a13020305021e01000001001e0000011e1e1e1e1e1e1e1e1c1e10");
        data5.setDataLen(92);
        list.add(data5);

        SleepingData data6 = new SleepingData();
        data6.setUserId(CalroviaApplication.getLoginUserId2());
        data6.setDeviceId("123");
        data6.setMeasurementTime(1465887599);
        data6.setHexData("0a061b151e131e1e1e1e161e1619181e1e091e1e1e1e0a1e1e110f0a080b0c0a0c120a0e081e14121e1e0c1e1e1e1e1e1e1e1e1e11000100010000000101000000000001010000000001010101010401020101000101010101010000");
        data6.setDataLen(92);
        list.add(data6);

        SleepingData data7 = new SleepingData();
        data7.setUserId(CalroviaApplication.getLoginUserId2());
        data7.setDeviceId("123");
        data7.setMeasurementTime(1465915199);
        data7.setHexData("000101000101010101000100010101011e130a0e0a1e1e03000008000a000000001b07040e011e00001e070100000b120000001e0001040900000400000000000000001900000005100d000000000000000000000000000100150400");
        data7.setDataLen(92);
        list.add(data7);

        SleepingData data8 = new SleepingData();
        data8.setUserId(CalroviaApplication.getLoginUserId2());
        data8.setDeviceId("123");
        data8.setMeasurementTime(1465942799);
        data8.setHexData("010c00000501000703190005001c00041e000000000000000000000000000000001000000001000c1e1e031e1e1e1e0d010001000100120b0a1e1e1e1e181e0f1e1e161e1e1e1e1e0e1e1e1e1e1a1e1e06091e0806011e0100000000");
        data8.setDataLen(92);
        list.add(data8);

        SleepingData data9 = new SleepingData();
        data9.setUserId(CalroviaApplication.getLoginUserId2());
        data9.setDeviceId("123");
        data9.setMeasurementTime(1465970399);
        data9.setHexData("1b1e1e191e160a1e1e061b16141e0f081918120f0d1e1e0c1d1e0c090711100c181e19110d11091e0c0c130b0b0908110a0b11101e19171b191b081e1e1e1e131e1e1e1e050000000000010000000000000000000000000000000000");
        data9.setDataLen(92);
        list.add(data9);

        SleepingData data10 = new SleepingData();
        data10.setUserId(CalroviaApplication.getLoginUserId2());
        data10.setDeviceId("123");
        data10.setMeasurementTime(1465997999);
        data10.setHexData("00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001e1e0f1e100003000000071107000000000002070100000000000000070800001008000800011e01010d010201");
        data10.setDataLen(92);
        list.add(data10);

        SleepingData data11 = new SleepingData();
        data11.setUserId(CalroviaApplication.getLoginUserId2());
        data11.setDeviceId("123");
        data11.setMeasurementTime(1466025599);
        data11.setHexData("00070000000001080001000001001e011a121e1e1e0319140c0704100f13090f090000000000010000000500011e00041e000100001e1e1e121e1e1e1e1e1e1e1e1d091e1e1e1e0c0a0c1e14090a1b07051e1e1e170b1e191e010809");
        data11.setDataLen(92);
        list.add(data11);

        SleepingData data12 = new SleepingData();
        data12.setUserId(CalroviaApplication.getLoginUserId2());
        data12.setDeviceId("123");
        data12.setMeasurementTime(1466053199);
        data12.setHexData("121e1e13050810070a05070a0000071e1e0d111e07081a0e0e0d0d0b1e181e1606071b1e1211060b05081e0e1c1012150c0e141e1e1e1e1e1e1e1e1b1e1e0a0f18131e0d1e1e1e1e0e141e161b1a0f1e1e1c171e1e07110e1e1e0a14");
        data12.setDataLen(92);
        list.add(data12);

        SleepingData data13 = new SleepingData();
        data13.setUserId(CalroviaApplication.getLoginUserId2());
        data13.setDeviceId("123");
        data13.setMeasurementTime(1466080799);
        data13.setHexData("1312101e1e1e1e1e1e1e1e1e0000010000000000000000000000000000000000000000000000000000000000000000001000000101010000011e0101010101031e00000001100100000000000003000000030b080000000001000000");
        data13.setDataLen(92);
        list.add(data13);


        SleepingData data14 = new SleepingData();
        data14.setUserId(CalroviaApplication.getLoginUserId2());
        data14.setDeviceId("123");
        data14.setMeasurementTime(1466108399);
        data14.setHexData("000003010000030001050000000005040000000003000800000003040100070000000002011b1e1e070a0601000000000100000004000100001e000000181b001e1e1e031e1e1e1e0317110a18040d10161b19171e1e1e1e1e0e151e");
        data14.setDataLen(92);
        list.add(data14);

        SleepingData data15 = new SleepingData();
        data15.setUserId(CalroviaApplication.getLoginUserId2());
        data15.setDeviceId("123");
        data15.setMeasurementTime(1466135999);
        data15.setHexData("1e1e1e1e081e1e1e1e191b0e1d000000000100000000000000010000000000000001000001000001000000000000000101000100000000000000091e1e1e1e1e1e100e1e1e1e1e1e1e1e061e1e12091e1d0c1e1e1e1e1e1e1e1e1e1e");
        data15.setDataLen(92);
        list.add(data15);

        SleepingData data16 = new SleepingData();
        data16.setUserId(CalroviaApplication.getLoginUserId2());
        data16.setDeviceId("123");
        data16.setMeasurementTime(1466163599);
        data16.setHexData("191e040d18141e1e1e1e1e1b1b15151e1e1e1e1e0c0b0b10021013161e1e151e0c101e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1e1a1e010000010100000100000000000900000000000000000000000000000000000000000000");
        data16.setDataLen(92);
        list.add(data16);

        SleepingData data17 = new SleepingData();
        data17.setUserId(CalroviaApplication.getLoginUserId2());
        data17.setDeviceId("123");
        data17.setMeasurementTime(1466191199);
        data17.setHexData("0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001e00000000000100000000061e1e1e0101010103000101");
        data17.setDataLen(92);
        list.add(data17);

        SleepingData data18 = new SleepingData();
        data18.setUserId(CalroviaApplication.getLoginUserId2());
        data18.setDeviceId("123");
        data18.setMeasurementTime(1466218799);
        data18.setHexData("1e1e1e121e1e1e1e191e1e060f1a00001d1e1e1e1e1e1e0d07081e0c0a0a171e000000000006010400000000000000020003020000000000001e1e1e1e0c1e1e1e1e1e1e181e1e0b1c1e1e1b1e1e1e1e1e1e1d1e1e1e1e181e1e1e1e");
        data18.setDataLen(92);
        list.add(data18);

        SleepingData data19 = new SleepingData();
        data19.setUserId(CalroviaApplication.getLoginUserId2());
        data19.setDeviceId("123");
        data19.setMeasurementTime(1466246399);
        data19.setHexData("1a1e1e1e1e111e1e1e1e1e01000000000000000000000000000000000000000000000000000000000000000012010100000c000100000000000000000000000000000000000000000000000000010101001e1e1e1e1e111307041809");
        data19.setDataLen(92);
        list.add(data19);

        SleepingData data20 = new SleepingData();
        data20.setUserId(CalroviaApplication.getLoginUserId2());
        data20.setDeviceId("123");
        data20.setMeasurementTime(1466273999);
        data20.setHexData("000003000000000018101e00020206000002000014001900000302000602030003000804000000000008000001030005020f08000007000000041e1d0000000000000000000000000000000000000100000800000000000100000000");
        data20.setDataLen(92);
        list.add(data20);

        SleepingData data21 = new SleepingData();
        data21.setUserId(CalroviaApplication.getLoginUserId2());
        data21.setDeviceId("123");
        data21.setMeasurementTime(1466301599);
        data21.setHexData("000000001a00000000000000000000000000170000000000001a000000000000000000000000000000000000000000000000000400000002000000000000000000000000000000000000000000000000000000000000000000000000");
        data21.setDataLen(92);
        list.add(data21);

        SleepingData data22 = new SleepingData();
        data22.setUserId(CalroviaApplication.getLoginUserId2());
        data22.setDeviceId("123");
        data22.setMeasurementTime(1466329199);
        data22.setHexData("0000000000000f1e13170a0c071e1e1e1e0e0b0c151e181e1e1e191005081e1e1e1e0e1e1e0001000000000000000000000000000000000000000000001501010106181e031d1a04000000000000000000100200010b030104030100");
        data22.setDataLen(92);
        list.add(data22);

        SleepingData data23 = new SleepingData();
        data23.setUserId(CalroviaApplication.getLoginUserId2());
        data23.setDeviceId("123");
        data23.setMeasurementTime(1466357999);
        data23.setHexData("00000004090106040000000600000802050300000000000500000000000002000101000002010000020101000000000000050001000100010003010300000a00060100001e1d120002010100010000000100000000000000001e1e00");
        data23.setDataLen(92);
        list.add(data23);

        SleepingData data24 = new SleepingData();
        data24.setUserId(CalroviaApplication.getLoginUserId2());
        data24.setDeviceId("123");
        data24.setMeasurementTime(1466395199);
        data24.setHexData("0a");
        data24.setDataLen(92);
        list.add(data24);
        return list;
    }

    /**
     * Called from the btn_getServiceOrigin listener with the entered number already multiplied by
     * 1000, together with the sleepCallback field.
     */
    public void updateSleepTime(long time, SleepEventListener callback) {

    }

    /**
     * Override required by one of the interfaces on the class declaration; when it is called, no
     * activity state changes.
     */
    @Override
    public void onEmpty() {

    }

    /**
     * Part of the HeartRateUploadCallback contract for the upload that btn6 starts; the activity
     * keeps no upload state that this would update.
     */
    @Override
    public void onUploadStart() {

    }

    /**
     * Completion notice for the btn6 upload; nothing on screen reflects it.
     */
    @Override
    public void onUploadComplete() {

    }

    /**
     * Receives a result code and a message for a failed upload; neither value is read here.
     */
    @Override
    public void onUploadFail(int uploadResult, String msag) {

    }

    /**
     * Same signature as onUploadFail and reported separately from it; the result code and message
     * are not read here either.
     */
    @Override
    public void onUploadSyncFail(int uploadResult, String msag) {

    }

    /**
     * Receives a device id, a user id and a sport heart-rate analysis as the
     * SportHeartRateListener; all three are left unread.
     */
    @Override
    public void onSportResult(String deviceId, String userId, SportHeartRateAnalysis sportHeartRateAnalysis) {

    }
}
