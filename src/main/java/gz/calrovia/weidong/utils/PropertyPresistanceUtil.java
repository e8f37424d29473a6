/*
 * Stores and reads app settings, login details and device-sync timestamps as key/value pairs in
 * the PropertyPersistanceManager singleton, and whole serialized objects as files in the app's
 * private storage. All the getters and setters go through four helpers at the bottom. The string
 * pair passes the key through unchanged. The long pair appends
 * CalroviaApplication.getCurrentUserId() to the key, so each long value (sync timestamps, the
 * stored user id, the collection point) belongs to the user who is current when it is read or
 * written. Booleans are kept as the strings "true" and "false", and a few string keys are made per
 * user by adding the user id by hand. saveObject, loadObject and removeObject are static
 * synchronized, so on this class a read, write or delete of a file never overlaps another of the
 * three.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.commonlogic.config.PropertyPersistanceManager;
import com.calrovia.utils.FormatUtil;
import com.calrovia.utils.StringUtil;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 属性持久化类
 */
public class PropertyPresistanceUtil {
	/** 创建app为客户端唯一标示 */
	protected static final String PROPERTY_CLIENT_ID = "ls_client_id";
	
	/**
	 * Member id and union id are plain string keys with no user suffix, so a later login
	 * overwrites the stored values.
	 */
	protected static final String PROPERTY_MEMBER_ID = "MemberUUID";
	protected static final String PROPERTY_UNION_ID = "unionId";
	/** 服务端协议主机地址 */
	protected static final String PROPERTY_KEY_PROTOCOL_HOST = "protocol_host";
	/** 服务端协议名称 */
	protected static final String PROPERTY_KEY_PROTOCOL_NAME = "protocol_name";

	/**
	 * Key for the web domain written by saveWebDomain; getWebDomain returns an empty string until
	 * one is saved.
	 */
	protected static final String PROPERTY_KEY_PROTOCOL_WEB_DOMAIN = "url_domain";

	protected static final String PROPERTY_VERSION_CODE = "version_code";
	/** 当前用户的城市 */
	protected static final String PROPERTY_LOCATION_CITY = "location_city";
	/** 存在用户选择的城市 */
	protected static final String PROPERTY_CONTENT_CITY = "content_city";
	/** 是否显示评分弹出框 */
	protected static final String PROPERTY_NEED_SHOW_RATING = "need_show_rating";
	/**
	 * Key for whether the rating prompt was opened; isShowOpenedRatingGuide reads a missing entry
	 * as false.
	 */
	protected static final String PROPERTY_USER_OPENED_RATING = "opened_show_rating";
	/** 当前用户界面语言 */
	protected static final String PROPERTY_LANGUAGE = "language";
	/** 当前登录用户的账户id */
	protected static final String PROPERTY_ACCOUNT_ID = "AccountId";
	/** 当前登录用户的的登录ticket */
	protected static final String PROPERTY_ACCOUNT_TICKET = "Ticket";
	/** 当前登录用户的账户类型 */
	protected static final String PROPERTY_ACCOUNT_TYPE = "account_type";
	/** 当前登录用户的的用户id */
	protected static final String PROPERTY_USER_ID = "userId";
	/** 标示当前app是否已经运行过***************************** */
	protected static final String PROPERTY_LAUNCHED_STRING = "launched_string";
	/** 是否完成安装引导 */
	protected static final String PROPERTY_IS_FINISH_INSTALL_GUIDANCE = "is_finish_guidance";
	/** 是否设置目标步数成功 */
	protected static final String PROPERTY_TARGET_STEP_SUCCEED = "PROPERTY_TARGET_STEP_SUCCEED";
	/** ********************************************** */
	public static final int CHOOSE_PHONE = 0;// 手机步数
	public static final int CHOOSE_PEDOMETER = 1;// 计步器或计步衫互斥
	/**
	 * Prefix joined with the current user id in setIsChoosePedometer and getIsChoosePedometer, so
	 * each user keeps their own selected device id.
	 */
	protected static final String STEP_SOURCE = "step_source"; // 判断是否选择的计步衣或计步器
	/**
	 * Prefix for the target step count; the caller's uid argument is appended, not the current
	 * user id.
	 */
	protected static final String TARGET_STEP = "TARGET_STEP";// 目标步数
	/**
	 * Prefix for the target weight, suffixed with the uid passed to setTargetWeight and
	 * getTargetWeight.
	 */
	protected static final String TARGET_WEIGHT = "TARGET_WEIGHT";

	/**
	 * Saved through the long helpers, so the collection point is kept per user even though callers
	 * pass an int.
	 */
	protected static final String SYNC_COLLECTION_POINT = "sync_collectino_point";

	/********************************************** 蓝牙计步器的属性***********************************************/
	protected static final String PROPERTY_SYNC_PEDOMETER_TS = "sync_pedometer_ts";// 同步历史数据的时间戳
	protected static final String PROPERTY_SYNC_PEDOMETER_FIRST_TS = "sync_pedometer_first_ts";// 同步第一次数据的时间戳
	/**
	 * Private key for the newest step-sync timestamp, reachable only through setSyncStepNewTs and
	 * getSyncStepNewTs.
	 */
	private static final String PROPERTY_SYNC_PEDOMETER_NEW_TS = "PROPERTY_SYNC_PEDOMETER_NEW_TS";
	protected static final String PROPERTY_SYNC_STEP_History_DAY_TS = "sync_step_History_day_ts";// 同步历史数据的时间戳
	/******************************************** 蓝牙心率属性 **************************************************/
	protected static final String PROPERTY_IS_FIRST_ENTRY_HEART = "is_first_entry_heart";
	protected static final String PROPERTY_IS_FIRST_RECEIVE_HEART = "is_first_receive_heart";

	/**
	 * The heart, sport-heart, run and weight timestamp keys all go through setPropertyLong, so the
	 * real key is this text plus the current user id, e.g. user 42 stores sync_heart_first_ts42.
	 */
	protected static final String PROPERTY_SYNC_HEART_FIRST_TS = "sync_heart_first_ts";// 同步第一次数据的时间戳
	protected static final String PROPERTY_SYNC_HEART_HISTORY_TS = "sync_heart_history_ts";// 同步历史数据的时间戳
	protected static final String PROPERTY_SYNC_HEART_NEW_DATA_TS = "sync_heart_new_data_ts";// 同步新数据的时间戳
	protected static final String PROPERTY_SYNC_SPORT_HEART_FIRST_TS = "sync_sport_heart_first_ts";// 同步第一次数据的时间戳
	protected static final String PROPERTY_SYNC_SPORT_HEART_HISTORY_TS = "sync_sport_heart_history_ts";// 同步历史数据的时间戳
	protected static final String PROPERTY_SYNC_SPORT_HEART_NEW_DATA_TS = "sync_sport_heart_new_data_ts";// 同步新数据的时间戳
	// 运动数据
	protected static final String PROPERTY_SYNC_RUNDATA_TS = "sync_rundata_ts";
	protected static final String PROPERTY_SYNC_RUNDATA_FIRST_TS = "sync_rundata_first_ts";
	/** 是否屏蔽位置 */
	protected static final String PROPERTY_IS_LOCATION_MOCKUP = "is_location_mockup";
	/** 虚拟位置GPS Glat, glon */
	protected static final String PROPERTY_MOCKUP_LOCATION_LAT = "mockup_geo_lat";
	protected static final String PROPERTY_MOCKUP_LOCATION_LON = "mockup_geo_lon";

	/** 体重数据 */
	protected static final String SYNC_WEIGHT_HISTORY_DATA_TS = "sync_history_weight_data_ts";
	protected static final String SYNC_WEIGHT_NEW_DATA_TS = "sync_new_weight_data_ts";
	protected static final String SYNC_WEIGHT_FIRSTTS_DATA_TS = "sync_first_weight_data_ts";
	/**
	 * Joined with the current user id as a string key; isWeightMore falls back to true when
	 * nothing is stored.
	 */
	protected static final String WEIGHT_IS_MORE = "weight_is_more";// 体重上的秤是否是多个，便于信息提醒别人你量体重了

	/** 是否显示心率静默测量提示(只是一次性提示) */
	protected static final String PROPERTY_IS_SHOW_SILENT_HEART = "is_show_silent_heart";
	protected static final String PROPERTY_SEARCH_SWIPED = "swiped";
	/** 玩转微动连接 */
	private static final String PROPERTY_BANNER_WEIGHT = "weight_banner";

	/**
	 * 保存用户是否第一次进入心跳页面
	 * @param isFirstEntry 是否第一次进入页面 ：true:第一次进入
	 * @return
	 */
	public static boolean setIsFirstEntryHeart(boolean isFirstEntry) {
		// Kept as text rather than a boolean; the getter compares against "true".
		return setPropertyString(PROPERTY_IS_FIRST_ENTRY_HEART, isFirstEntry ? "true" : "false");
	}

	/**
	 * 用户是否第一次进入心跳页面
	 * @return true:第一次进入
	 */
	public static boolean getIsFirstEntryHeart() {
		// A missing entry defaults to "true", so a user who never saved this flag counts as
		// entering for the first time.
		String isFinish = getPropertyString(PROPERTY_IS_FIRST_ENTRY_HEART, "true");
		// An empty stored value reads as false, unlike the missing-entry default above.
		if (StringUtil.isEmptyOrNull(isFinish)) {
			return false;
		}
		return isFinish.equals("true");
	}

	/**
	 * 保存用户是否第一次接收心跳数据
	 * @param isfirst 是否第一次接收心跳数据 ：true:第一次接收
	 * @return
	 */
	public static boolean setIsFirstReceiveHeart(boolean isfirst) {
		return setPropertyString(PROPERTY_IS_FIRST_RECEIVE_HEART, isfirst ? "true" : "false");
	}

	/**
	 * 用户是否第一次接收心跳数据
	 * @return true:第一次接收
	 */
	public static boolean getIsFirstReceiveHeart() {
		// Unlike the entry flag, a missing entry defaults to "false" here.
		String isFinish = getPropertyString(PROPERTY_IS_FIRST_RECEIVE_HEART, "false");
		if (StringUtil.isEmptyOrNull(isFinish)) {
			return false;
		}
		return isFinish.equals("true");
	}

	/**
	 * 保存用户是否已经显示过心率静默测量说明
	 * @param flag
	 * @return
	 */
	public static boolean setHasShowSilentHeart(boolean flag) {
		return setPropertyString(PROPERTY_IS_SHOW_SILENT_HEART, flag ? "true" : "false");
	}

	/**
	 * 用户是否已经显示过心率静默测量说明
	 * @return true:显示过
	 */
	public static boolean getHasShaowSilentHeart() {
		// A missing entry means the silent-measurement note has not been shown yet.
		String isFinish = getPropertyString(PROPERTY_IS_SHOW_SILENT_HEART, "false");
		if (StringUtil.isEmptyOrNull(isFinish)) {
			return false;
		}
		return isFinish.equals("true");
	}

	/**
	 * Heart sync timestamps are per user, because setPropertyLong adds the current user id to the
	 * key.
	 */
	public static void setSyncHeartFirstTs(long time) {
		setPropertyLong(PROPERTY_SYNC_HEART_FIRST_TS, time);
	}

	public static long getSyncHeartFirstTs() {
		// Zero means no heart timestamp has been stored for this user.
		return getPropertyLong(PROPERTY_SYNC_HEART_FIRST_TS, 0);
	}

	public static void setSyncHeartHistoryTs(long endTs) {
		setPropertyLong(PROPERTY_SYNC_HEART_HISTORY_TS, endTs);
	}

	public static long getSyncHeartHistoryTs() {
		return getPropertyLong(PROPERTY_SYNC_HEART_HISTORY_TS, 0);
	}

	public static void setSyncHeartNewDataTs(long time) {
		setPropertyLong(PROPERTY_SYNC_HEART_NEW_DATA_TS, time);
	}

	public static long getSyncHeartNewDataTs() {
		return getPropertyLong(PROPERTY_SYNC_HEART_NEW_DATA_TS, 0);
	}

	/**
	 * Stores the chosen device id as a string under a key built with the current user id, so
	 * changing user also changes the selection.
	 */
	public static void setIsChoosePedometer(String activityDeviceId) {
		setPropertyString(STEP_SOURCE + CalroviaApplication.getCurrentUserId(), activityDeviceId);
	}

	public static String getIsChoosePedometer() {
		// Returns an empty string when this user has not chosen a device.
		return getPropertyString(STEP_SOURCE + CalroviaApplication.getCurrentUserId(), "");
	}

	/**
	 * 设置同步计步器第一条数据的时间戳
	 * @param time
	 */
	public static void setPropertySyncPedometerFirstTs(long time) {
		setPropertyLong(PROPERTY_SYNC_PEDOMETER_FIRST_TS, time);
	}

	/**
	 * 获取同步计步器第一条数据的时间戳
	 * @return
	 */
	public static long getSyncPedometerFirstTs() {
		return getPropertyLong(PROPERTY_SYNC_PEDOMETER_FIRST_TS, 0);
	}

	/**
	 * 设置同步计步器历史数据的时间戳
	 * @param endTs
	 */
	public static void setPropertySyncPedometerTs(long endTs) {
		setPropertyLong(PROPERTY_SYNC_PEDOMETER_TS, endTs);
	}
	
	/**
	 * 获取同步计步器历史数据的时间戳
	 * @return
	 */
	public static long getSyncPedometerTs() {
		return getPropertyLong(PROPERTY_SYNC_PEDOMETER_TS, 0);
	}
	
	/**
	 * Uses the private new-data key with the current user id appended, like the other step
	 * timestamps.
	 */
	public static void setSyncStepNewTs(long time) {
		setPropertyLong(PROPERTY_SYNC_PEDOMETER_NEW_TS, time);
	}
	
	public static long getSyncStepNewTs() {
		return getPropertyLong(PROPERTY_SYNC_PEDOMETER_NEW_TS, 0);
	}
	
	/**
	 * 当天计步数据从那里同步
	 * 
	 * @return
	 */
	public static long getSyncHistoryStepByDay() {
		// Reads the same key as getSyncPedometerTs, so both methods return one per-user value.
		return PropertyPresistanceUtil.getSyncPedometerTs();
	}

	/**
	 * 设置当天计步数据从那里开始同步的
	 * 
	 * @param value
	 */
	public static void setSyncHistoryStepByDay(long value) {
		// Writes the same key as setPropertySyncPedometerTs, so either setter overwrites the value
		// the other one saved.
		PropertyPresistanceUtil.setPropertySyncPedometerTs(value);
	}

	/**
	 * 设置同步运动首次时间戳
	 * @param endTs
	 */
	public static void setPropertySyncRunDataFirstTs(long endTs) {
		// Run-data timestamps, like every long here, are stored per current user.
		setPropertyLong(PROPERTY_SYNC_RUNDATA_FIRST_TS, endTs);
	}
	
	/**
	 * 同步运动首次时间戳
	 * @return
	 */
	public static long getSyncRunDataFirstTs() {
		return getPropertyLong(PROPERTY_SYNC_RUNDATA_FIRST_TS, 0);
	}

	/**
	 * 同步运动历史数据的时间戳
	 * @param endTs
	 */
	public static void setPropertySyncRunDataTs(long endTs) {
		setPropertyLong(PROPERTY_SYNC_RUNDATA_TS, endTs);
	}
	
	/**
	 * 同步运动历史数据的时间戳
	 * @return
	 */
	public static long getSyncRunDataTs() {
		return getPropertyLong(PROPERTY_SYNC_RUNDATA_TS, 0);
	}

	/**
	 * Sport heart timestamps use their own keys, separate from the resting heart keys above.
	 */
	public static void setSyncSportHeartFirstTs(long time) {
		setPropertyLong(PROPERTY_SYNC_SPORT_HEART_FIRST_TS, time);
	}

	public static long getSyncSportHeartFirstTs() {
		return getPropertyLong(PROPERTY_SYNC_SPORT_HEART_FIRST_TS, 0);
	}

	public static void setSyncSportHeartHistoryTs(long endTs) {
		setPropertyLong(PROPERTY_SYNC_SPORT_HEART_HISTORY_TS, endTs);
	}

	public static long getSyncSportHeartHistoryTs() {
		return getPropertyLong(PROPERTY_SYNC_SPORT_HEART_HISTORY_TS, 0);
	}

	public static void setSyncSportHeartNewDataTs(long time) {
		setPropertyLong(PROPERTY_SYNC_SPORT_HEART_NEW_DATA_TS, time);
	}

	public static long getSyncSportHeartNewDataTs() {
		return getPropertyLong(PROPERTY_SYNC_SPORT_HEART_NEW_DATA_TS, 0);
	}
	
	/**
	 * 获取唯一标识符
	 * @return
	 */
	public static String getClientId() {
		// TextUtils.isEmpty also catches a missing entry, because the default is empty.
		String uuid = getPropertyString(PROPERTY_CLIENT_ID, "");
		if(TextUtils.isEmpty(uuid)) {
			// The id is generated once and saved, so later calls return the same value. The key
			// has no user suffix, so every user on the device shares it.
			uuid = FormatUtil.randomUUID();
			setPropertyString(PROPERTY_CLIENT_ID, uuid);
		}
		return uuid;
	}

	/** 获取同步体重数据的时间戳 */
	public static long getSyncHistoryWeightDataTs() {
		return getPropertyLong(SYNC_WEIGHT_HISTORY_DATA_TS, 0);
	}

	/** 上传的秤是否是多个 */
	public static void setWeightIsMore(boolean mult) {
		// mult+"" stores "true" or "false".
		setPropertyString(WEIGHT_IS_MORE + CalroviaApplication.getCurrentUserId(), mult+"");
	}
	/** 上传的秤是否是多个 */
	public static boolean isWeightMore(){
		// Boolean.parseBoolean ignores case and gives false for any text other than "true", so an
		// unset entry falls back to true and a saved "false" reads as false.
		return Boolean.parseBoolean(getPropertyString(WEIGHT_IS_MORE + CalroviaApplication.getCurrentUserId(), "true"));
	}

	/** 设置同步历史体重数据的时间戳 */
	public static void setSyncHistoryWeightDataTs(long ts) {
		setPropertyLong(SYNC_WEIGHT_HISTORY_DATA_TS, ts);
	}

	/** 获取同步新数据的时间戳 */
	public static long getSyncNewWeightDataTs() {
		return getPropertyLong(SYNC_WEIGHT_NEW_DATA_TS, 0);
	}

	/** 保存同步新数据的时间戳 */
	public static void setSyncNewWeightDataTs(long ts) {
		setPropertyLong(SYNC_WEIGHT_NEW_DATA_TS, ts);
	}

	/** 保存同步第一条数据的时间戳 */
	public static void setSyncFirstWeightDataTs(long ts) {
		setPropertyLong(SYNC_WEIGHT_FIRSTTS_DATA_TS, ts);
	}

	/** 获取同步第一条数据的时间戳 */
	public static long getSyncFirstWeightDataTs() {
		return getPropertyLong(SYNC_WEIGHT_FIRSTTS_DATA_TS, 0);
	}
	
	/**
	 * 设置体重目标值
	 * @param value
	 */
    public static void setTargetWeight(long uid,double value)
    {
		// String.valueOf keeps the whole double, e.g. 55.5 is stored as "55.5".
		PropertyPresistanceUtil.setPropertyString(TARGET_WEIGHT+uid, String.valueOf(value));
    }
    /**
     * 获取目标步数,step
     * @return
     */
    public static double getTargetStep(long uid)
    {
		// The key is the prefix plus the uid argument, e.g. uid 7 reads TARGET_STEP7; a missing
		// entry gives "0".
		String value = PropertyPresistanceUtil.getPropertyString(TARGET_STEP+uid,"0");
		// The target is saved as an int string such as "8000", which parses to 8000.0; text that
		// is not a number throws NumberFormatException.
		return Double.parseDouble(value);
    }
    /**
     * 设置目标步数
     * @param value
     */
    public static void setTargetStep(long uid,int value)
    {
		PropertyPresistanceUtil.setPropertyString(TARGET_STEP+uid,String.valueOf(value));
    }
    /**
     * 获取体重目标值
     * @return
     */
    public static double getTargetWeight(long uid)
    {
		String value = PropertyPresistanceUtil.getPropertyString(TARGET_WEIGHT+uid,"0");
		return Double.parseDouble(value);
    }
	/**
	 * 获取当前用户id
	 * @return
	 */
	public static long getUserId(long defalutValue){
		// getPropertyLong appends the current user id, so this lookup depends on
		// CalroviaApplication.getCurrentUserId() at the time of the call.
		return getPropertyLong(PROPERTY_USER_ID, defalutValue);
	}
	
	/**
	 * 保存当前用户id
	 * @param value
	 * @return
	 */
	public static boolean saveUserId(long value){
		// setPropertyLong adds the current user id to the key, so getUserId reads this value back
		// only while the same user id is current.
		return setPropertyLong(PROPERTY_USER_ID, value);
	}
	
	/**
	 * 获取账户ID
	 * 
	 * @return
	 */
	public static String getAccountId(String defaultValue) {
		// Account id, ticket and type are global string keys shared by all users of the install.
		return getPropertyString(PROPERTY_ACCOUNT_ID, defaultValue);
	}
	
	
	/**
	 * 保存会员ID
	 * 
	 * @return
	 */
	public static boolean saveMemberId(String value) {
		return setPropertyString(PROPERTY_MEMBER_ID, value);
	}
	
	/**
	 * 获取会员ID
	 * 
	 * @return
	 */
	public static String getMemberId(String defaultValue) {
		return getPropertyString(PROPERTY_MEMBER_ID, defaultValue);
	}
	
	/**
	 * 保存账户ID
	 * 
	 * @return
	 */
	public static boolean saveAccountId(String value) {
		return setPropertyString(PROPERTY_ACCOUNT_ID, value);
	}
	
	/**
	 * 保存三方登录unionid
	 * @param value
	 * @return
	 */
	public static boolean saveUnionId(String value){
		return setPropertyString(PROPERTY_UNION_ID, value);
	}
	
	/**
	 * 获取三方登录unionid
	 * @param defalutValue
	 * @return
	 */
	public static String getUnionId(String defalutValue){
		return getPropertyString(PROPERTY_UNION_ID, defalutValue);
	}
	
	/**
	 * 获取当前用户的登录ticket
	 * @return
	 */
	public static String getAccountTicket(String  defalutValue){
		return getPropertyString(PROPERTY_ACCOUNT_TICKET, defalutValue);
	}
	
	/**
	 * 保存当前用户的登录ticket
	 * @return
	 */
	public static boolean saveAccountTicket(String ticket){
		return setPropertyString(PROPERTY_ACCOUNT_TICKET, ticket);
	}
	
	/**
	 * 保存用户登录的账户类型
	 * @param value
	 * @return
	 */
	public static boolean saveAccountType(String value) {
		return setPropertyString(PROPERTY_ACCOUNT_TYPE, value);
	}
	
	/**
	 * 获取用户登录的账户类型
	 * @param defalutValue
	 * @return
	 */
	public static String getAccountType(String defalutValue) {
		return getPropertyString(PROPERTY_ACCOUNT_TYPE, defalutValue);
	}
	/**
	 * 获取当前用户界面语言标识
	 * @param defalutValue
	 * @return
	 */
	public static String getLanguage(String defalutValue){
		return getPropertyString(PROPERTY_LANGUAGE, defalutValue);
	}
	
	/**
	 * 保存当前用户界面语言标识
	 * @param value
	 * @return
	 */
	public static boolean saveLanguage(String value){
		return setPropertyString(PROPERTY_LANGUAGE, value);
	}

	/**
	 * 应用程序第一次启动
	 * @return
	 */
	public static Boolean isFirstLaunch(){
		// A null default means an entry that was never written reads as the first launch.
		String value = getPropertyString(PROPERTY_LAUNCHED_STRING, null);
		// Any non-empty stored value counts as launched; saveLaunched writes that marker.
		return StringUtil.isEmptyOrNull(value) ? true : false;
	}
	
	/**
	 * 保存应用程序己启动
	 */
	public static boolean saveLaunched(){
		return setPropertyString(PROPERTY_LAUNCHED_STRING, "Launched");
	}
	
	/**
	 * 设置是否设置目标步数成功
	 * @param value
	 */
	public static void setStepTargetToDeviceSucceed(boolean value) {
		// The key is the prefix plus the current user id as text, so this flag is tracked per
		// user.
		PropertyPresistanceUtil.setPropertyString(PROPERTY_TARGET_STEP_SUCCEED + String.valueOf(CalroviaApplication.getCurrentUserId()), String.valueOf(value));
	}
	
	/**
	 * 是否设置目标步数成功
	 * @return
	 */
	public static boolean isStepTargetToDeviceSucceed() {
		String value = PropertyPresistanceUtil.getPropertyString(PROPERTY_TARGET_STEP_SUCCEED + String.valueOf(CalroviaApplication.getCurrentUserId()),"false");
		// Boolean.valueOf gives true only for "true" in any case; a missing entry gives false.
		return Boolean.valueOf(value);
	}
	
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 保存是否需要模拟位置
	 * 
	 * @param isMockUp
	 */
	public static boolean saveIsMockUpLocation(boolean isMockUp) {
		return setPropertyString(PROPERTY_IS_LOCATION_MOCKUP, isMockUp ? "true"
				: "false");
	}

	/**
	 * 是否需要模拟位置
	 * 
	 * @return
	 */
	public static boolean isMockUpLocation() {
		String value = getPropertyString(PROPERTY_IS_LOCATION_MOCKUP, "false");
		// The constant is compared first, so a null stored value reads as false without a
		// NullPointerException.
		return "true".equals(value);
	}

	/**
	 * 保存虚拟GPS位置
	 * 
	 * @param geoLat
	 * @param geoLon
	 */
	public static void saveMockUpLocation(double geoLat, double geoLon) {
		// Latitude and longitude are two separate writes, each stored as a plain decimal string.
		setPropertyString(PROPERTY_MOCKUP_LOCATION_LAT,
				String.valueOf(geoLat));
		setPropertyString(PROPERTY_MOCKUP_LOCATION_LON,
				String.valueOf(geoLon));
	}

	/**
	 * 返回虚拟GPS位置
	 * @return
	 */
	public static double[] getMockUpLocation() {
		// Both slots start at 0.0, and that value remains wherever parsing fails.
		double[] geoLocation = new double[2];
		try {
			// If the latitude fails to parse, the longitude is never read and stays 0.0. If only
			// the longitude fails, the parsed latitude is kept.
			geoLocation[0] = Double.parseDouble(getPropertyString(
					PROPERTY_MOCKUP_LOCATION_LAT, "0.0"));
			geoLocation[1] = Double.parseDouble(getPropertyString(
					PROPERTY_MOCKUP_LOCATION_LON, "0.0"));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return geoLocation;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 保存服务端当前版本程序版本号
	 * @param versionCode
	 * @return
	 */
	public static boolean saveVersionCode(String versionCode) {
		return setPropertyString(PROPERTY_VERSION_CODE, versionCode);
	}
	
	/**
	 * 返回服务端当前版本号
	 * @return
	 */
	public static String getVersionCode(){
		return getPropertyString(PROPERTY_VERSION_CODE, "");
	}
	
	/**
	 * 保存选择的所在城市
	 * @param cityId
	 * @return
	 */
	public static boolean saveLocationCity(String cityId){
		return setPropertyString(PROPERTY_LOCATION_CITY, cityId);
	}
	
	/**
	 * 返回当前用户所选择的城市id
	 * @return
	 */
	public static String getLocationCity(){
		return getPropertyString(PROPERTY_LOCATION_CITY, "");
	}
	
	/**
	 * 保存服务器协议主机地址
	 * @param host  服务器主机地址
	 */
	public static boolean saveProtocolHost(String host){
	    return setPropertyString(PROPERTY_KEY_PROTOCOL_HOST ,host);
	}

	/**
	 * 保存服务端协议名称
	 * @param name 服务端协议名称
	 */
	public static boolean saveProtocolName(String name){
	    return setPropertyString(PROPERTY_KEY_PROTOCOL_NAME, name);
	}
	
	/**
	 * 获取服务端地址
	 * @return
	 */
	public static String getProtocolHost(){
	    // Host and protocol name fall back to an empty string when they have not been saved.
	    return getPropertyString(PROPERTY_KEY_PROTOCOL_HOST, "");
	}
	
	/**
	 * 获取协议名称
	 * @return
	 */
	public static String getProtocolName(){
	    return getPropertyString(PROPERTY_KEY_PROTOCOL_NAME, "");
	}
	
	public static boolean saveWebDomain(String domain){
	    return setPropertyString(PROPERTY_KEY_PROTOCOL_WEB_DOMAIN, domain);
	}
	
	public static String getWebDomain(){
	    return getPropertyString(PROPERTY_KEY_PROTOCOL_WEB_DOMAIN, "");
	}
	
	/**
	 * 保存用户选择内容城市
	 * @param cityId
	 * @return
	 */
	public static boolean saveContentCity(String cityId){
		return setPropertyString(PROPERTY_CONTENT_CITY, cityId);
	}
	
	/**
	 * Global string with no user suffix; an empty string means none is stored.
	 */
	public static String getBannerWeight(){
		return getPropertyString(PROPERTY_BANNER_WEIGHT, "");
	}
	
	public static void setBannerWeight(String bannerWeight){
		setPropertyString(PROPERTY_BANNER_WEIGHT, bannerWeight);
	}
	
	
	/**
	 * 保存用户是否点击了评分框(马上支持)
	 * @param istrue
	 * @return
	 */
	public static boolean saveNeedShowRatingGuide(boolean istrue){
		return setPropertyString(PROPERTY_NEED_SHOW_RATING, istrue?"true":"false");
	}
	
	public static boolean isNeedShowRatingGuide(){
		// A null default means that, with no saved answer, the guide is not shown.
		String value = getPropertyString(PROPERTY_NEED_SHOW_RATING, null);
		if(StringUtil.isEmptyOrNull(value)){
			return false;
		}
		else{
			return value.equals("true")?true:false;
		}
	}
	
	/**
	 * 保存用户是否已经显示过评分选框
	 * @param istrue
	 * @return
	 */
	public static boolean saveShowOpenedRatingGuide(boolean istrue){
		return setPropertyString(PROPERTY_USER_OPENED_RATING, istrue?"true":"false");
	}
	
	public static boolean isShowOpenedRatingGuide(){
		// A missing or empty entry reads as not yet opened.
		String value = getPropertyString(PROPERTY_USER_OPENED_RATING, null);
		if(StringUtil.isEmptyOrNull(value)){
			return false;
		}
		else{
			return value.equals("true")?true:false;
		}
	}
	/**
	 * 获取内容城市
	 * @return
	 */
	public static String getContentCity(){
		return getPropertyString(PROPERTY_CONTENT_CITY, "");
	}
	
	
	/**
	 * 保存用户安装引导流程是否己完成
	 */
	public static boolean saveIsFinishInstallGuidance(boolean flag) {
		return setPropertyString(PROPERTY_IS_FINISH_INSTALL_GUIDANCE, flag ? "true"
				: "false");
	}

	/**
	 * 安装引导流程是否己完成
	 * @return true:完成
	 */
	public static boolean isFinishInstallGuidance() {
		// A missing entry defaults to "true", so guidance counts as finished unless "false" was
		// saved.
		String isFinish = getPropertyString(PROPERTY_IS_FINISH_INSTALL_GUIDANCE, "true");
		if(StringUtil.isEmptyOrNull(isFinish)){
			return false;
		}
		return isFinish.equals("true");
	}

	/**
	 * Passes the key through unchanged, so a string value is shared by all users unless the caller
	 * adds the user id.
	 */
	public static String getPropertyString(String propertyKey,String defalutValue){
		return PropertyPersistanceManager.getInstance().getString(propertyKey, defalutValue);
	}
	
	/**
	 * Adds the current user id to the key, e.g. sync_rundata_ts with user 42 reads
	 * sync_rundata_ts42, so values saved under one user are not seen under another.
	 */
	private static long getPropertyLong(String propertyKey,long defalutValue){
		return PropertyPersistanceManager.getInstance().getLong(propertyKey+CalroviaApplication.getCurrentUserId(), defalutValue);
	}
	
	/**
	 * Returns the manager's setString result, which the save methods above pass on to their
	 * callers.
	 */
	public static boolean setPropertyString(String propertyKey,String value){
		return PropertyPersistanceManager.getInstance().setString(propertyKey, value);
	}
	
	/**
	 * Adds the same user-id suffix as getPropertyLong, so a key must be written and read through
	 * this long pair for the values to match.
	 */
	private static boolean setPropertyLong(String propertyKey,long value){
		return PropertyPersistanceManager.getInstance().setLong(propertyKey+CalroviaApplication.getCurrentUserId(), value);
	}
	
	/**
	 * 保存集合
	 */
	public static synchronized void saveObject(Context context, String fileName, Object mObject){

		// Declared outside the try so the finally block can reach it.
		ObjectOutputStream os = null;
		try {
			// Context.MODE_PRIVATE replaces an existing file rather than appending to it. An
			// object that is not Serializable makes writeObject throw an IOException, which is
			// caught and printed.
			os = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			os.writeObject(mObject);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 读取集合
	 */
	public static synchronized Object loadObject(Context context, String fileName){
		
		// Stays null when the file is missing or reading fails, so callers get null instead of an
		// exception.
		Object mObject = null;
		ObjectInputStream is = null;
		try {
			is = new ObjectInputStream(context.openFileInput(fileName));
			// The caller must cast the result. A missing file is ignored without output, while an
			// unknown class or a broken stream is caught by the general Exception clause and
			// printed.
			mObject = is.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return mObject;
	}
	
	/**
	 * 将集合删除
	 */
	public static synchronized void removeObject(Context context, String key){
		
		// Resolves the name inside the app's private files directory, where openFileOutput writes,
		// so pass the same fileName used with saveObject.
		File file = context.getFileStreamPath(key);
		if(file != null && file.exists()){
			// The result of delete is ignored, so a file that cannot be removed stays in place
			// without any notice.
			file.delete();
		}
	}

	public static void setSyncCollectionPoint(int collectionPoint){
		// The int widens to long and is stored per user through setPropertyLong.
		setPropertyLong(SYNC_COLLECTION_POINT,collectionPoint);
	}

	public static int getSyncCollectionPoint(int defaultCollectionPoint) {
		// Cast back to int; the int default is widened to long for the lookup.
		return (int)getPropertyLong(SYNC_COLLECTION_POINT,defaultCollectionPoint);
	}
	
}
