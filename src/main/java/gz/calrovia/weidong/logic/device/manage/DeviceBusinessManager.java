/*
 * Requests weather forecasts through the protocol layer, keeps a cached copy in preferences, and
 * sends weather data to the current user's active device through BleDeviceManager and to
 * registered listeners. It also sends heart-rate ranges built from HeartRateAnalyzer zones to that
 * device. A caller starts with startLoadWeatherList, which either replays recent cached data or
 * sends a city- or coordinate-based request. The result comes back through processSuccessResponse
 * or processFailResponse into this object's own callback methods. Shared state is the single
 * instance's success flag, last-request time, per-device last-send times and listener list, plus
 * the static weather-name array.
 */
package gz.calrovia.weidong.logic.device.manage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.common.LocationStore;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.bean.WeatherData;
import com.calrovia.component.devicemanager.bean.devicesetting.LSEHRSection;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.common.DateUtils2;
import com.calrovia.logger.LogFormatter;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.protocol.GetWeatherListByLocationRequest;
import gz.calrovia.weidong.logic.device.protocol.GetWeatherListCallback;
import gz.calrovia.weidong.logic.device.protocol.GetWeatherListRequest;
import gz.calrovia.weidong.logic.device.protocol.GetWeatherListResponse;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyzer;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.PinyinUtils;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherData;
import gz.calrovia.weidong.ui.fragment.main.HomeWeatherItemData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DeviceBusinessManager extends BaseAppLogicManager implements GetWeatherListCallback {
    /**
     * Created lazily by getInstance; the constructor is private, so all callers share this one
     * object and its weather state.
     */
    private static DeviceBusinessManager sInstance;
    /**
     * Listeners notified after this manager handles each result; the same callback may be added
     * twice and then gets every result twice, and remove drops one occurrence.
     */
    private List<GetWeatherListCallback> mWeatherDelegateList = new ArrayList<>();
    //每20秒才能请求一次
    private static final long LOAD_WEATHER_DURATION = 20 * 1000;
    /**
     * Minimum gap between two weather sends to the same device: 60 * 60 * 1000 = 3,600,000 ms, one
     * hour.
     */
    private static final long SUCCEED_LOAD_WEATHER_DURATION = 60 * 60 * 1000;
    /**
     * Time of the last request sent by startLoadWeatherList; it is zero after cleanWeatherList, so
     * the 20-second throttle then does not block.
     */
    private long mLastLoadWeatherTime;

    /**
     * Preference key holding the weather JSON; it is read both by Gson into HomeWeatherData and by
     * GetWeatherListResponse.parseWeatherData into WeatherData.
     */
    private static final String KEY_WEATHER_DATA="weather_data";
    /**
     * True after a non-null success result, false after a failure or cleanWeatherList; when true,
     * startLoadWeatherList first tries the cached data.
     */
    private boolean isGetWeatherSucceed;
    /**
     * Preference key storing when the last weather sport notification was pushed.
     */
    private static final String KEY_PUSH_WEATHER_TIME="push_weather_time";

    private DeviceBusinessManager() {

    }

    /**
     * Synchronized, so two threads calling for the first time at once cannot create two instances.
     */
    public static synchronized DeviceBusinessManager getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceBusinessManager();
        }
        return sInstance;
    }

    /**
     * Overwrites any earlier cached text; a null object or missing application instance leaves the
     * cache unchanged.
     */
    public void cacheWeatherData(JSONObject jsonObject) {
        if (jsonObject == null || CalroviaApplication.getInstance() == null) {
            return;
        }
        PreferenceUtil.putString(CalroviaApplication.getInstance(), KEY_WEATHER_DATA, jsonObject.toString());
    }

    /**
     * Returns null when the application is absent or the cache is empty, including after
     * cleanWeatherList stores an empty string.
     */
    public HomeWeatherData getCacheWeatherData() {
        if (CalroviaApplication.getInstance() == null) {
            return null;
        }
        String json = PreferenceUtil.getString2(CalroviaApplication.getInstance(), KEY_WEATHER_DATA);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        HomeWeatherData homeWeatherData = gson.fromJson(json, HomeWeatherData.class);
        Log.i("ORIN", "DeviceBusinessManager getCacheWeatherData homeWeatherData = " + homeWeatherData);
        return homeWeatherData;
    }

    /**
     * Resets all weather state: the next startLoadWeatherList skips the cache and is not
     * throttled, the next device send is not held back by the one-hour gap, and the static name
     * array is reloaded on next use.
     */
    public void cleanWeatherList() {
        isGetWeatherSucceed = false;
        deviceWeatherState.clear();
        mLastLoadWeatherTime = 0L;
        sWeatherName = null;
        PreferenceUtil.putString(CalroviaApplication.getInstance(), KEY_WEATHER_DATA, "");
    }

    public void startLoadWeatherList() {
        // After an earlier success, cached data younger than 20 minutes is sent to the device and
        // no request is made; otherwise control falls through to the network path.
        if (isGetWeatherSucceed) {
            if (setWeatherDataToDevice()) {
                return;
            }
        }
        // Example: a call 15,000 ms after the last request returns here; at 20,000 ms or more it
        // proceeds.
        if (System.currentTimeMillis() - mLastLoadWeatherTime < LOAD_WEATHER_DURATION) {
            return;
        }
        // With the app running the request goes by city name; otherwise it goes by latitude and
        // longitude, which also carries the city.
        if (CalroviaApplication.isAppRunning()) {
            String city = LocationStore.getCity();
            if (TextUtils.isEmpty(city)) {
                Logger.tag("weather").infoJoined("未定位到当前城市");
                return;
            }
            getWeatherList(city, this);
        } else {
            String lat = LocationStore.getLatitude();
            String lon = LocationStore.getLongitude();
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                return;
            }
            getWeatherListByLocation(lat, lon,this);
        }
        // Reached only when a request was sent, so an empty city or empty coordinates do not start
        // the 20-second wait.
        mLastLoadWeatherTime = System.currentTimeMillis();
    }

    public void addGetWeatherListDelegate(GetWeatherListCallback callback) {
        if (callback == null) {
            return;
        }
        mWeatherDelegateList.add(callback);
    }

    public void removeGetWeatherListDelegate(GetWeatherListCallback callback) {
        if (callback == null) {
            return;
        }
        mWeatherDelegateList.remove(callback);
    }

    /**
     * Maps weather type codes 1 to 7 to the home-screen mipmap resources; any other code gives 0.
     */
    public static int getWeatherHomeIconId(int type) {
        int resId = 0;
        switch (type) {
            case 1:
                resId = R.mipmap.ic_home_sunny;
                break;
            case 2:
                resId = R.mipmap.ic_home_cloud;
                break;
            case 3:
                resId = R.mipmap.ic_home_wind;
                break;
            case 4:
                resId = R.mipmap.ic_home_rain;
                break;
            case 5:
                resId = R.mipmap.ic_home_snow;
                break;
            case 6:
                resId = R.mipmap.ic_home_fog;
                break;
            case 7:
                resId = R.mipmap.ic_home_dust;
                break;
        }
        return resId;
    }

    /**
     * Uses the same type codes as getWeatherHomeIconId but picks the other icon set; unknown codes
     * give 0.
     */
    public static int getWeatherIconId(int type) {
        int resId = 0;
        switch (type) {
            case 1:
                resId = R.mipmap.ic_sunny;
                break;
            case 2:
                resId = R.mipmap.ic_cloud;
                break;
            case 3:
                resId = R.mipmap.ic_wind;
                break;
            case 4:
                resId = R.mipmap.ic_rain;
                break;
            case 5:
                resId = R.mipmap.ic_snow;
                break;
            case 6:
                resId = R.mipmap.ic_fog;
                break;
            case 7:
                resId = R.mipmap.ic_dust;
                break;
        }
        return resId;
    }

    /**
     * Loaded from R.array.weather_list on first use and shared statically; cleanWeatherList sets
     * it back to null.
     */
    private static String[] sWeatherName;

    public static String getCurrentDayWeatherName(HomeWeatherItemData itemData) {
        if (sWeatherName == null) {
            sWeatherName = CalroviaApplication.getInstance().getResources().getStringArray(R.array.weather_list);
        }
        String name = itemData.getWeatherName();
        // The name is replaced by the array entry at the item's type index only when the app is
        // not running and the name contains Chinese.
        if (!CalroviaApplication.isAppRunning() && PinyinUtils.containsChinese(name)) {
            try {
                // An out-of-range type throws here and is swallowed, so the original name is kept.
                name = sWeatherName[itemData.getType()];
            } catch (Exception e) {
            }
        }
        return name;
    }

    /**
     * Scans the cached data, not a fresh response, for the first item whose date stamp falls on
     * the same day as now per DateUtils2.isSameDay; returns null when the cache is empty or no
     * item matches.
     */
    public static HomeWeatherItemData getCurrentDayWeather() {
        HomeWeatherData homeWeatherData = DeviceBusinessManager.getInstance().getCacheWeatherData();
        if (homeWeatherData == null) {
            return null;
        }
        List<HomeWeatherItemData> weatherList = homeWeatherData.getWeatherList();
        if (weatherList == null || weatherList.isEmpty()) {
            return null;
        }
        Date currentDate = new Date(System.currentTimeMillis());
        HomeWeatherItemData itemData = null;
        for (HomeWeatherItemData weatherItemData : weatherList) {
            Date weatherDate = new Date(weatherItemData.getDateStampLong());
            if (DateUtils2.isSameDay(currentDate, weatherDate)) {
                itemData = weatherItemData;
                break;
            }
        }
        Log.i("ORIN", "FragmentMain getCurrentDayWeather itemData = " + itemData);
        return itemData;
    }

    /**
     * This manager itself is passed as the callback, so the result returns through
     * processSuccessResponse to onGetWeatherListSuccess.
     */
    private void getWeatherList(String city, GetWeatherListCallback callback) {
        if (callback == null) {
            return;
        }
        GetWeatherListRequest request = new GetWeatherListRequest(city);
        sendRequest(request, callback);
    }

    private void getWeatherListByLocation(String lat,String lot,GetWeatherListCallback callback){
        if (callback == null) {
            return;
        }
        // The city is read again here and may be empty, since the caller checked only lat and lon.
        String city = LocationStore.getCity();
        GetWeatherListByLocationRequest request = new GetWeatherListByLocationRequest(city,lat,lot);
        sendRequest(request, callback);
    }

    /**
     * Reached on a network success via handleGetWeatherListResponse; a null result returns early
     * and leaves the success flag unchanged. setDeviceWeather overwrites the city on data before
     * listeners see it, but only when an active device exists.
     */
    @Override
    public void onGetWeatherListSuccess(WeatherData data) {
        if (data == null) {
            return;
        }
        isGetWeatherSucceed = true;
        pushWeatherSportMsg();
        setDeviceWeather(data);
        for (GetWeatherListCallback callback : mWeatherDelegateList) {
            callback.onGetWeatherListSuccess(data);
        }
    }

    /**
     * Sends the cached data only if it parses, has forecast entries and its update time is within
     * 1,200,000 ms of now; returns true only in that case, and parse errors give false.
     */
    public boolean setWeatherDataToDevice() {
        if (CalroviaApplication.getInstance() == null) {
            return false;
        }
        String json = PreferenceUtil.getString2(CalroviaApplication.getInstance(), KEY_WEATHER_DATA);
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        //解析数据：
        try {
            JSONObject weatherJson = new JSONObject(json);
            WeatherData data = GetWeatherListResponse.parseWeatherData(weatherJson);
            if (data == null || data.getWeatherFutures() == null || data.getWeatherFutures().isEmpty()) {
                return false;
            }
            long lastUpdateTime = data.getUpdateTime();
            Log.i("ORIN", "DeviceBusinessManager setWeatherDataToDevice weatherData = " + data);
            //20 分钟内设置
            if (Math.abs(System.currentTimeMillis() - lastUpdateTime) <= 20 * 60 * 1000) {
                setDeviceWeather(data);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * The one-hour gap is tracked per device id, so switching the active device allows an
     * immediate send.
     */
    private void setDeviceWeather(WeatherData data) {
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getCurrentUserId());
        if (device == null) {
            Logger.tag("weather").infoJoined("start set device weather failed no find device");
            return;
        }
        data.setCity(LocationStore.getCity());
        // Time of the last confirmed send to this device; null if never sent or after
        // cleanWeatherList.
        Long lastSetTime = deviceWeatherState.get(device.getId());
        // Example: a last send 30 minutes ago gives 1,800,000 < 3,600,000, so nothing is sent.
        if (lastSetTime != null && Math.abs(System.currentTimeMillis() - lastSetTime) < SUCCEED_LOAD_WEATHER_DURATION) {
            Logger.tag("weather").infoJoined("setDeviceWeather lastSetTime differ 1 hour return");
            return;
        }
        final Device finalDevice = device;
        final WeatherData weatherData = data;
        BleDeviceManager.getInstance().sendWeatherData(device.getId(), data, new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                // The time is stored only on success, so a failed send can be retried on the next
                // call without waiting an hour.
                deviceWeatherState.put(finalDevice.getId(), System.currentTimeMillis());
                Logger.tag("weather").infoJoined("setDeviceWeather data: " + LogFormatter.format(weatherData));
                Logger.tag("weather").infoJoined("setDeviceWeather", "set weather success");
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                Logger.tag("weather").infoJoined("setDeviceWeather set weather failed errorCode: " + errorCode + " msg: " + msg);
            }
        });
    }

    /**
     * Posts a home notification suggesting exercise only when every gate below passes; each failed
     * gate returns silently.
     */
    private void pushWeatherSportMsg() {
        Log.i("ORIN", "DeviceBusinessManager pushWeatherSportMsg ");
        if (CalroviaApplication.getInstance() == null) {
            return;
        }
        Context context = CalroviaApplication.getInstance();
        long lastMsgTime = PreferenceUtil.getLong2(context, KEY_PUSH_WEATHER_TIME);
        long timeInMillis = System.currentTimeMillis();
        // At most one notification per 3 days (259,200,000 ms); the int product stays within
        // range.
        if (timeInMillis - lastMsgTime < 3 * 24 * 60 * 60 * 1000) {
            return;
        }
        // A user id of 0 ends the check, so no notification is posted without a current user.
        if (CalroviaApplication.getCurrentUserId() == 0) {
            return;
        }
        int days = TrackUtils.getDaysSinceLastSport(CalroviaApplication.getLoginUserIdString());
        Log.i("ORIN", "DeviceBusinessManager pushWeatherSportMsg sportIntervalDay = " + days);
        // At least 7 days must have passed since the last recorded sport.
        if (days < 7) {
            return;
        }
        // Reads today's item from the cache, which may predate the data just received.
        HomeWeatherItemData weatherItemData = getCurrentDayWeather();
        Log.i("ORIN", "DeviceBusinessManager pushWeatherSportMsg itemData = " + weatherItemData);
        if (weatherItemData == null) {
            return;
        }
        int type = weatherItemData.getIconType();
        int aqi = weatherItemData.getAqi();
        // Only icon type 1 with an aqi from 0 to 50 inclusive qualifies; for example, aqi 51 sends
        // nothing and does not reset the 3-day timer.
        if (type == 1 && (aqi >= 0 && aqi <= 50)) {
            String format = context.getResources().getString(R.string.weather_sport_tip);
            String msg = String.format(format, String.valueOf(days), weatherItemData.getWeatherName(), weatherItemData.getAqiName());
            LogicServices.getInstance().getHomeNotificationManager().syncWeatherNotification(msg);
            // Recorded only after a send, so a failed gate leaves the next call free to try again.
            PreferenceUtil.putLong(context, KEY_PUSH_WEATHER_TIME, timeInMillis);
        }
    }

    /**
     * Clearing the flag makes the next startLoadWeatherList skip cached data and go to the
     * network, subject to the 20-second throttle.
     */
    @Override
    public void onGetWeatherListFailed(String errorMsg, int errorCode) {
        isGetWeatherSucceed = false;
        if (mWeatherDelegateList == null || mWeatherDelegateList.isEmpty()) {
            return;
        }
        for (GetWeatherListCallback callback : mWeatherDelegateList) {
            callback.onGetWeatherListFailed(errorMsg, errorCode);
        }
    }

    /**
     * Maps a device id to the time of its last successful weather send, used for the one-hour gap.
     */
    private HashMap<String, Long> deviceWeatherState = new HashMap<>();

    /**
     * Runs only when an active device with a non-empty id supports the HEART_RATE_RANGE setting
     * and a user is logged in.
     */
    public void setHeartRateSection() {
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getCurrentUserId());
        if (device==null){
            return;
        }
        String deviceId = device.getId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (!BleDeviceManager.getInstance().isDeviceSettingEnabled(deviceId, DeviceSettingType.HEART_RATE_RANGE)) {
            return;
        }

        User user = CalroviaApplication.getLoginUser2();
        if (user == null) {
            return;
        }
        // The five returned values act as consecutive bounds: values {a,b,c,d,e} give sections
        // (a,b), (b,c), (c,d), and the fifth is not sent; any other length sends nothing.
        int ages[] = HeartRateAnalyzer.getInstance().getAllZones(CalroviaApplication.getLoginUser2().getAge());
        if (ages != null && ages.length == 5) {
            List<LSEHRSection> list = new ArrayList<>();
            LSEHRSection section1 = new LSEHRSection(ages[0], ages[1]);
            LSEHRSection section2 = new LSEHRSection(ages[1], ages[2]);
            LSEHRSection section3 = new LSEHRSection(ages[2], ages[3]);
            list.add(section1);
            list.add(section2);
            list.add(section3);
            BleDeviceManager.getInstance().setHeartRateRanges(deviceId, user.getAge(), list, new DeviceSettingCallback() {
                @Override
                public void onSuccess() {
                    Log.i("ORIN", "DeviceBusinessManager setHeartRateSection onSuccess ");

                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    Log.i("ORIN", "DeviceBusinessManager setHeartRateSection onFailed errorCode = " + errorCode + " msg = " + msg);

                }
            });
        }
    }

    /**
     * super runs first; a null response, callback or request stops here.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String userData, Intent extData) {
        super.processSuccessResponse(response, callback, userData, extData);
        if (response == null || callback == null) {
            return;
        }
        ProtocolRequest request = response.getmRequest();
        if (request == null) {
            return;
        }
        // Both request types yield a GetWeatherListResponse, which is unwrapped and handed to the
        // callback.
        if (request instanceof GetWeatherListRequest) {
            handleGetWeatherListResponse((GetWeatherListCallback) callback, (GetWeatherListResponse) response);
        }
        if (request instanceof GetWeatherListByLocationRequest){
            handleGetWeatherListResponse((GetWeatherListCallback) callback, (GetWeatherListResponse) response);
        }
    }


    /**
     * Passes the response's WeatherData, possibly null, to the callback's success method.
     */
    private void handleGetWeatherListResponse(GetWeatherListCallback callback, GetWeatherListResponse response) {
        if (callback == null || response == null) {
            return;
        }
        callback.onGetWeatherListSuccess(response.getWeatherData());
    }

    /**
     * Only a failed city-based request is passed on to the callback here.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String userData, Intent extData) {
        super.processFailResponse(response, callback, userData, extData);
        if (response == null || callback == null) {
            return;
        }
        ProtocolRequest request = response.getmRequest();
        if (request == null) {
            return;
        }
        if (request instanceof GetWeatherListRequest) {
            ((GetWeatherListCallback) callback).onGetWeatherListFailed(response.getErrorMsg(), response.getErrorCode());
        }
    }
}
