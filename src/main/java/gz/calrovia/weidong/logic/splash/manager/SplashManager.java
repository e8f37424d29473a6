/*
 * Fetches splash-screen settings from the server, keeps the response JSON in an external cache
 * file and preloads its images, then later picks one splash to show. getSplashInfoFromCache parses
 * that cache into SplashDto entries, adds a built-in entry and passes the list to
 * showSplashInfoList. That method first filters by per-user daily show counts inside
 * executeWriteDbTask. In a runnable posted to the main thread, it then picks one entry by online
 * window and rotation state, reports it through SplashInfoCallback and counts the show. Show
 * counts live in SplashControl rows reached through DataService; the rotation state is the online
 * time of the last pick, kept in preferences under IS_SHOW.
 */
package gz.calrovia.weidong.logic.splash.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.foundation.ApplicationHolder;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.splash.database.module.SplashControl;
import gz.calrovia.weidong.logic.splash.dto.SplashDto;
import gz.calrovia.weidong.logic.splash.protocol.GetSplashInfoRequest;
import gz.calrovia.weidong.logic.splash.protocol.GetSplashInfoResponse;
import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.SplashControlConverter;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashManager extends BaseAppLogicManager {
    /**
     * Cache file that processSuccessResponse writes the response JSON to and
     * getSplashInfoFromCache reads back.
     */
    private static final String FILE_NAME = "LSSport_android_splash";
    /**
     * Preference key for the onlineTimeSetting of the last splash picked by getSplashFromList; the
     * default 0 means nothing picked yet.
     */
    private static final String IS_SHOW = "is_show";

    /**
     * Error codes for callbacks, whose meaning depends on the caller. For example, 1 is a failed
     * image load in getSplashBitmap but a missing or unparsable cache in getSplashInfoFromCache.
     */
    private static final int DATA_ERROR_ONE = 1;
    private static final int DATA_ERROR_TWO = 2;
    private static final int DATA_ERROR_THREE = 3;
    private static final int DATA_ERROR_FOUR = 4;

    /**
     * Set by getSameSplash to stop its outer loop after the first entry with a tie; shared by
     * every call on this manager.
     */
    private boolean isSame = false;

    public void getSplashInfo(int source) {
        sendRequest(new GetSplashInfoRequest(source));
    }

    /**
     * 数据库操作保存读取用户闪屏配置信息------------------------------------------------
     */
    public List<SplashControl> getSplashControlInfoList(long user) {
        // Null, not an empty list, when the user has no rows.
        return DataService.getInstance().getSplashDbManager().findByUserId(user);
    }

    public SplashControl getSplashControlInfo(long user, long splashId) {
        return DataService.getInstance().getSplashDbManager().findByUserAndSplashId(user, splashId);
    }

    /**
     * 更新闪屏配置
     */
    public void updateSplashDbInfo(SplashControl splashControl) {
        DataService.getInstance().getSplashDbManager().saveControl(splashControl);
    }

    /**
     * With a null url or callback nothing loads and no callback fires. Otherwise the callback gets
     * onSuccess with the bitmap, onFailure(1) when loading fails or onFailure(2) when it is
     * cancelled.
     */
    public void getSplashBitmap(String url, final BitmapCallback callback) {
        if (url == null || callback == null) {
            return;
        }

        ImageUtils.loadImage2(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, final FailReason failReason) {
                Log.d("xyc", "onLoadingFailed: failReason=" + failReason.toString());
                callback.onFailure(DATA_ERROR_ONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                Log.d("xyc", "onLoadingComplete: bitmap=" + loadedImage);
                callback.onSuccess(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                callback.onFailure(DATA_ERROR_TWO);
            }
        });
    }

    @Override
    protected void processSuccessResponse(final ProtocolResponse response, final LogicCallback callback, String requestID, Intent resultCarrier) {
        // Only replies to GetSplashInfoRequest are handled. The JSON reaches the caller, posted to
        // the main thread, only when the callback is a SplashResponseListener.
        if (response.getmRequest() instanceof GetSplashInfoRequest) {
            CalroviaApplication.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if ((callback != null) && callback instanceof SplashResponseListener) {
                        JSONObject obj = ((GetSplashInfoResponse) response).getSplashResponse();
                        ((SplashResponseListener) callback).onSuccess(obj);

                    }
                }
            });
            // Saving the JSON and preloading its images here is what lets a later
            // getSplashInfoFromCache find this response; it runs whether or not a callback was
            // given.
            executeWriteDbTask(new Runnable() {
                @Override
                public void run() {
                    //保存启动页数据
                    LogFileUtils.saveJsonLog(FILE_NAME, ((GetSplashInfoResponse) response).getSplashResponse());
                    //保存启动页图片
                    saveSplashImgToCache(((GetSplashInfoResponse) response).getSplashResponse());
                }
            });
        }
    }

    /**
     * 保存启动页图片
     */
    private void saveSplashImgToCache(JSONObject obj) {
        // Each item needs a string "img" and an "id" readable as a long. getString and getLong
        // throw when either is missing, and the catch then ends the loop, so later items are not
        // preloaded.
        if (obj == null) {
            return;
        }
        try {
            JSONArray array = obj.getJSONArray("list");
            if (array == null) {
                return;
            }

            for (int x = 0; x < array.length(); x++) {
                JSONObject item = array.getJSONObject(x);
                String img = item.getString("img");
                String url = String.valueOf(item.getLong("id"));

                if (img != null) {
                    ImageUtils.preloadToDisk(img);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, final LogicCallback callback, String requestID, Intent resultCarrier) {
        // A null response or callback is ignored. For the splash request the callback is cast to
        // SplashResponseListener, so it must be one.
        if ((response == null) || callback == null) {
            return;
        }

        if (response.getmRequest() instanceof GetSplashInfoRequest) {
            ((SplashResponseListener) callback).onFail(response.getErrorMsg(), response.getErrorCode());
        }
    }

    public void getSplashInfoFromCache(final SplashInfoCallback callback) {
        // The callback must be non-null because it is called directly. A missing file gives
        // onFailure(1), and so does invalid JSON below.
        String content = LogFileUtils.readExternalCacheFile(FILE_NAME, ApplicationHolder.getApplication().getApplicationContext());
        if (content == null) {
            callback.onFailure(DATA_ERROR_ONE);
            return;
        }
        try {
            JSONObject cacheObj = new JSONObject(content);
            List<SplashDto> splashList = parseJsonData(cacheObj);

            //创建YS闪屏
            createYSADSplashDto(splashList);

            // The built-in "YS" entry is appended to the parsed entries and competes with them in
            // getSplashFromList. Its online time of 1 sorts it last.
            if (splashList != null && splashList.size() > 0) {
                showSplashInfoList(splashList, callback);
            } else {
                callback.onFailure(DATA_ERROR_TWO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(DATA_ERROR_ONE);
        }
    }

    public void getSplashInfo(SplashInfoCallback callback) {
        // Offers only the built-in "YS" entry, reading neither the cache nor the server; any
        // exception ends in onFailure(1).
        List<SplashDto> splashList = null;
        try {
            splashList = new ArrayList<>();
            //创建YS闪屏
            createYSADSplashDto(splashList);

            if (splashList.size() > 0) {
                showSplashInfoList(splashList, callback);
            } else {
                callback.onFailure(DATA_ERROR_TWO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(DATA_ERROR_ONE);
        }
    }

    /**
     * 创建一个广点通闪屏
     */
    private void createGDTSplashDto(List<SplashDto> array) {
        // Builds a "GDT" entry with version 2, id Long.MAX_VALUE and count 0. The app config's
        // isSplashAds flag, false when the config is null, changes only offlineTimeSetting. With
        // Long.MAX_VALUE the window [1, MAX] holds any current time. With 1 the window is [1, 1],
        // which getSplashFromList drops because the current time is past 1 ms.
        if (array == null) {
            array = new ArrayList<>();
        }
        //获取是否控制闪屏广告
        AppConfigProperties appConfigProperties = LogicServices.getInstance().getUserManager().getAppConfigProperties();
        boolean isSplashAds = false;
        if (appConfigProperties != null) {
            isSplashAds = appConfigProperties.isSplashAds();
        }
        BloodSugarLogger.logMessage("createGDTSplashDto isSplashAds = " + isSplashAds);

        if (isSplashAds) {
            SplashDto ssplashDtoGdt = new SplashDto();
            ssplashDtoGdt.setVersion(2);
            ssplashDtoGdt.setId(Long.MAX_VALUE);
            ssplashDtoGdt.setTitle("GDT");
            ssplashDtoGdt.setCount(0);
            ssplashDtoGdt.setCreated(1L);
            ssplashDtoGdt.setOnlineTimeSetting(1L);
            ssplashDtoGdt.setOfflineTimeSetting(Long.MAX_VALUE);
            ssplashDtoGdt.setTime(3);
            array.add(ssplashDtoGdt);
        } else {
            SplashDto ssplashDtoGdt = new SplashDto();
            ssplashDtoGdt.setVersion(2);
            ssplashDtoGdt.setId(Long.MAX_VALUE);
            ssplashDtoGdt.setTitle("GDT");
            ssplashDtoGdt.setCount(0);
            ssplashDtoGdt.setCreated(1L);
            ssplashDtoGdt.setOnlineTimeSetting(1L);
            ssplashDtoGdt.setOfflineTimeSetting(1L);
            ssplashDtoGdt.setTime(3);
            array.add(ssplashDtoGdt);
        }
    }

    /**
     * 创建一个YS闪屏
     */
    private void createYSADSplashDto(List<SplashDto> array) {
        // Appends a "YS" entry with id Long.MAX_VALUE and count 0, so getShouldShowSplashList
        // keeps it without a control row and updateSplashControlInfo never counts it. Its window
        // [1, Long.MAX_VALUE] holds any current time.
        if (array == null) {
            array = new ArrayList<>();
        }
        SplashDto ssplashDtoGdt = new SplashDto();
        ssplashDtoGdt.setVersion(3);
        ssplashDtoGdt.setId(Long.MAX_VALUE);
        ssplashDtoGdt.setTitle("YS");
        ssplashDtoGdt.setCount(0);
        ssplashDtoGdt.setCreated(1L);
        ssplashDtoGdt.setOnlineTimeSetting(1L);
        ssplashDtoGdt.setOfflineTimeSetting(Long.MAX_VALUE);
        ssplashDtoGdt.setTime(3);
        array.add(ssplashDtoGdt);
    }

    /**
     * 根据id和时间挑选合适的闪屏信息
     */
    public void showSplashInfoList(final List<SplashDto> splashList, final SplashInfoCallback callback) {
        // A null or empty list fails at once with onFailure(3) on the calling thread. Otherwise
        // the count filter, which reads and writes the control table, runs inside
        // executeWriteDbTask, and the pick runs in a runnable posted to the main thread. If
        // nothing passes the filter, or nothing is inside its window, the result is onFailure(4).
        if (splashList == null || splashList.size() == 0) {
            if (callback != null) {
                callback.onFailure(DATA_ERROR_THREE);
            }
            return;
        }
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                long user = CalroviaApplication.getLoginUserId2();
                final List<SplashDto> shouldSplashList = getShouldShowSplashList(splashList);
                CalroviaApplication.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        SplashDto splashFromList;
                        if (shouldSplashList == null || shouldSplashList.size() == 0) {
                            if (callback != null) {
                                callback.onFailure(DATA_ERROR_FOUR);
                            }
                            return;
                        }

                        splashFromList = getSplashFromList(shouldSplashList);
                        if (splashFromList == null) {
                            if (callback != null) {
                                callback.onFailure(DATA_ERROR_FOUR);
                            }
                        } else {
                            callback.onSplashReady(splashFromList);
                            // Counting follows the callback and affects only counted entries that
                            // already have a control row.
                            updateSplashControlInfo(splashFromList);
                        }
                    }
                });
            }
        });

    }

    /**
     * 闪屏控制表
     */
    private void addSplashInfoToDb(SplashDto splashDto) {
        //闪屏控制表
        SplashControl splashControl = SplashControlConverter.toSplashControl(splashDto);
        // The count is forced to 0 after conversion, so a newly recorded splash starts with no
        // shows whatever the converter sets.
        splashControl.setShowCount(0);
        updateSplashDbInfo(splashControl);
    }

    /**
     * 更新闪屏配置表信息，和闪屏配置表不匹配无需添加一条新的信息
     */
    private void updateSplashControlInfo(SplashDto splashDto) {
        // Only counted splashes (count not 0) that already have a row for the logged-in user are
        // touched. The row rebuilt from the converter gets showCount one above the stored value,
        // for example 2 becomes 3, and is written with insert-or-replace.
        if (splashDto == null) {
            return;
        }
        //控制次数是0 不更新闪屏配置表
        if (splashDto.getCount() == 0) {
            return;
        }
        long userId = CalroviaApplication.getLoginUserId2();
        SplashControl splashControl = getSplashControlInfo(userId, splashDto.getId());
        if (splashControl == null) {
            return;
        }
        SplashControl newControl = SplashControlConverter.toSplashControl(splashDto);
        int showCount = splashControl.getShowCount();
        showCount++;
        newControl.setShowCount(showCount);
        updateSplashDbInfo(newControl);
    }

    /**
     * 根据可显示的闪屏集合，挑选合适的闪屏
     */
    private SplashDto getSplashFromList(List<SplashDto> splashList) {
        // Keeps entries whose window holds the current time, sorted newest online time first.
        // IS_SHOW then drives a rotation: while the last pick is newer than the oldest entry, the
        // newest entry older than it is chosen; otherwise the pick wraps to the newest. With
        // online times 300, 200, 100 and IS_SHOW 0 the picks run 300, 200, 100, then 300 again,
        // because 100 is not above the oldest. Each pick stores its online time in IS_SHOW. Null
        // results only when no entry is in its window.
        Context context = CalroviaApplication.getInstance().getApplicationContext();
        if (context == null || splashList == null)
            return null;
        SplashDto result = null;
        List<SplashDto> mSplashList = new ArrayList<>();
        long nowTime = System.currentTimeMillis();
        for (SplashDto splashDto : splashList) {
            if (nowTime >= splashDto.getOnlineTimeSetting() && nowTime <= splashDto.getOfflineTimeSetting()) {
                mSplashList.add(splashDto);
            }
        }
        if (mSplashList.size() > 0) {
            sortSplash(mSplashList);
            long isShow = PreferenceUtil.getLongOrDefault(context, IS_SHOW, 0);
            long last = mSplashList.get(mSplashList.size() - 1).getOnlineTimeSetting();
            // isShow > last means at least the oldest entry lies below the last pick, so the loop
            // below always finds a match and returns.
            if (isShow != 0 && isShow > last) {
                // 同时有两条在线闪屏配置
                List<SplashDto> same = getSameSplash(mSplashList);
                int size = mSplashList.size();
                if (same == null) {
                    //随机一条更新
                    int ran = (int) (Math.random() * size);

                    Log.d("xyc", "getSplashFromList: ran=" + ran);
                    result = mSplashList.get(ran > size - 1 ? size - 1 : ran);
                    PreferenceUtil.putLong(context, IS_SHOW, result.getOnlineTimeSetting());
                    return result;
                }
                // sameSize counts only the first tied group; for example, online times 300, 200,
                // 200, 100 give 2.
                int sameSize = same.size();
                for (int i = 0; i < mSplashList.size(); i++) {
                    if (isShow > mSplashList.get(i).getOnlineTimeSetting()) {
                        if (sameSize > 0) {
                            // When the list has any tie, the pick is random among the sameSize
                            // entries starting at i, clamped to the last index. Math.random() is
                            // below 1, so i = 1 with sameSize 2 yields index 1 or 2.
                            int random = i + (int) (Math.random() * sameSize);
                            result = mSplashList.get(random > size - 1 ? size - 1 : random);
                            PreferenceUtil.putLong(context, IS_SHOW, result.getOnlineTimeSetting());
                            return result;
                        } else {
                            result = mSplashList.get(i);
                            PreferenceUtil.putLong(context, IS_SHOW, result.getOnlineTimeSetting());
                            return result;
                        }
                    }
                }
            } else {
                // No rotation state, or the last pick was the oldest entry: without ties the
                // newest entry is taken.
                List<SplashDto> same = getSameSplash(mSplashList);
                if (same == null || same.size() == 0) {
                    Log.d("xyc", "getSplashFromList: same == null");
                    result = mSplashList.get(0);
                    PreferenceUtil.putLong(context, IS_SHOW, result.getOnlineTimeSetting());
                    return result;
                }
                int size = same.size();
                //如果两条闪屏相同
                if (mSplashList.size() == same.size()) {
                    int ran = (int) (Math.random() * size);
                    result = mSplashList.get(ran > mSplashList.size() - 1 ? mSplashList.size() - 1 : ran);
                    PreferenceUtil.putLong(context, IS_SHOW, result.getOnlineTimeSetting());
                } else {
                    result = mSplashList.get(0);
                    PreferenceUtil.putLong(context, IS_SHOW, result.getOnlineTimeSetting());
                }
            }
        }
        return result;
    }


    /**
     * 获取相同闪屏
     */
    private List<SplashDto> getSameSplash(List<SplashDto> input) {
        // Returns the entries tied on onlineTimeSetting with the first entry, in list order, that
        // has any tie; for example, online times 5, 5, 3, 3 give only the first two. The result is
        // empty with no ties and null only for null input. contains() relies on equals, which
        // SplashDto does not override, so it compares by identity.
        if (input == null)
            return null;
        List<SplashDto> result = new ArrayList<>();
        isSame = false;
        for (int i = 0; i < input.size() - 1; i++) {
            if (isSame)
                break;
            for (int j = i + 1; j < input.size(); j++) {
                if (input.get(i).getOnlineTimeSetting().longValue() == input.get(j).getOnlineTimeSetting().longValue()) {
                    isSame = true;
                    if (!result.contains(input.get(i)))
                        result.add(input.get(i));
                    if (!result.contains(input.get(j)))
                        result.add(input.get(j));
                }
            }
        }
        return result;
    }

    /**
     * Sorts newest online time first; Collections.sort is stable, so tied entries keep their input
     * order. Online times are unboxed, so none may be null.
     */
    private void sortSplash(List<SplashDto> result) {
        if (result == null)
            return;
        Collections.sort(result, new Comparator<SplashDto>() {
            @Override
            public int compare(SplashDto o1, SplashDto o2) {
                // 根据在线时间

                if (o1.getOnlineTimeSetting() < o2.getOnlineTimeSetting()) {
                    return 1;
                } else if (o1.getOnlineTimeSetting().longValue() == o2.getOnlineTimeSetting().longValue()) {
                    return 0;
                } else {
                    return -1;
                }
            }

            @Override
            public boolean equals(Object obj) {
                return false;
            }
        });
    }


    /**
     * Items without "onlineTimeSetting" are skipped. Other fields use opt getters, so a missing
     * number becomes 0 and a missing string becomes "". An exception ends the loop but keeps the
     * entries already parsed, and a missing "list" gives an empty list because getJSONArray
     * throws.
     */
    private List<SplashDto> parseJsonData(JSONObject json) {
        if (json == null)
            return null;
        List<SplashDto> splashList = new ArrayList<>();
        List<SplashDto> list = new ArrayList<>();

        try {
            JSONArray array = json.getJSONArray("list");
            if (array == null) {
                return null;
            }

            for (int x = 0; x < array.length(); x++) {
                JSONObject item = array.getJSONObject(x);
                Long id = item.optLong("id");
                String appName = item.optString("appName");
                String img = item.optString("img");
                int time = item.optInt("time");
                String title = item.optString("title");
                int count = item.optInt("showCount");
                if (!item.has("onlineTimeSetting"))
                    continue;
                Long onlineTimeSetting = item.optLong("onlineTimeSetting");
                Long offlineTimeSetting = item.optLong("offlineTimeSetting");
                Long created = item.optLong("created");
                String url = item.optString("url");

                SplashDto dto = new SplashDto(id, appName, img, time, title, url, onlineTimeSetting, offlineTimeSetting,
                        created, count);
                splashList.add(dto);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With forceOverride set, only entries passing isComplete are kept, and a toast appears if
        // any were dropped.
        if (ConfigDefaults.forceOverride) {
            list.clear();
            for (SplashDto dto : splashList) {
                if (dto.isComplete(true))
                    list.add(dto);
            }

            if (list.size() != splashList.size())
                ToastUtils.showGlobalTipsToast(CalroviaApplication.getInstance().getString(R.string.sysn_splash_error));
            splashList = list;
        }

        return splashList;
    }

    public boolean isShowSplash(String data) {
        // Runs the same filter and pick as showSplashInfoList, but on the calling thread and
        // without the built-in entry. The pick writes IS_SHOW and the filter may write control
        // rows, so a call advances the rotation like a real show, minus the count increment.
        // Unparsable data returns false.
        JSONObject obj;
        try {
            obj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        List<SplashDto> mSplashList = parseJsonData(obj);
        List<SplashDto> shouldSplashList = getShouldShowSplashList(mSplashList);
        if (shouldSplashList.size() > 0)
            return getSplashFromList(shouldSplashList) != null;
        return false;
    }

    public List<SplashDto> getShouldShowSplashList(List<SplashDto> splashList) {
        // Entries with count 0 are always kept. A counted entry is matched to the user's control
        // rows by splash id. With no row, one is inserted with showCount 0 and the entry is kept.
        // With a row last shown on an earlier day, showCount is reset to 0 and the entry is kept.
        // On the same day it is kept only while count exceeds showCount: count 3 is kept at
        // showCount 2 but not at 3. Rows are read once before the loop, and splashList must be
        // non-null.
        List<SplashDto> list = new ArrayList<>();
        long loginUserId2 = CalroviaApplication.getLoginUserId2();

        // 获得本地控制表
        List<SplashControl> splashControlInfoList = getSplashControlInfoList(loginUserId2);
        //当前请求到所有闪屏信息
        for (int i = 0; i < splashList.size(); i++) {
            if (splashList.get(i).getCount() == 0) {
                list.add(splashList.get(i));
            } else {
                if (splashControlInfoList == null || splashControlInfoList.size() == 0) {
                    //一条都没有的情况，都是没更新过的
                    Log.d("xyc", "run: splashControlInfo==null 添加数据库");
                    addSplashInfoToDb(splashList.get(i));
                    list.add(splashList.get(i));
                    continue;
                }

                //本地有信息
                //判断是否存在本地数据库中
                SplashDto splashDto = splashList.get(i);
                boolean isExitDb = false;
                SplashControl dbKey = null;
                for (int y = 0;y <splashControlInfoList.size();y++) {
                    dbKey = splashControlInfoList.get(y);
                    if (splashDto.getId() == dbKey.getSplashId()) {
                        Log.d("xyc", "run: 本地数据库存在这个闪屏id=" + splashDto.getId());
                        isExitDb = true;
                        break;
                    }
                }
                Log.d("xyc", "run: isExitDb=" + isExitDb);

                //不存在数据库中
                if (!isExitDb) {
                    addSplashInfoToDb(splashDto);
                    list.add(splashDto);
                } else {
                    //存在数据库中，判断是不是当天第一次显示
                    if (!DateUtils.isCurrentDay(new Date(dbKey.getLastShowTime()))) {
                        //是第一次显示，更新信息，使次数为0并且显示
                        dbKey.setShowCount(0);
                        // The daily count restarts at 0 on the first check of a new day, and the
                        // reset row is saved before the entry is kept.
                        updateSplashDbInfo(dbKey);
                        list.add(splashDto);
                    } else {
                        if (dbKey != null && splashDto.getCount() > dbKey.getShowCount()) {
                            list.add(splashDto);
                        }
                    }
                }
            }
        }
        return list;
    }
}
