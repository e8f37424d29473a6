/*
 * Reads app-wide settings from config/Default.xml and derives process state from them once, in the
 * static initializer, through prepareData. That step sets the debug flag and log level, picks the
 * effective product mode, writes it back into the config under the mode key, caches the protocol
 * config file name, tags logs with the app id and parses the app type. In debug builds the mode
 * stored through PropertyPersistanceManager overrides the file value, which is how saveProductMode
 * switches environment at runtime. The other getters either return those cached fields or read the
 * file value on each call.
 */
package com.calrovia.commonlogic.config;

import com.calrovia.foundation.config.XmlConfigReader;
import com.calrovia.utils.LSLog;

import java.util.HashMap;

/**
 *  app排他的配置，比如：appId等信息
 * 包含Default.xml配置信息
 */
public class DefaultConfig extends XmlConfigReader {
    
	private static final String TAG = "DefaultConfig";

	protected static boolean mIsDebug = false;

    protected static String mProductModeKey = null;

    static final String APP_TYPE_ID = "appType";

	protected static String mProductModeKeyConfig = null;

	protected static String mProtocolConfigFileName = null;
	
	static final String XML_KEY_DEFAULT_APPID = "appid";

	public static final String PRODUCTMODE_PRODUCT = "pro";
	public static final String PRODUCTMODE_TEST = "test";
	public static final String PRODUCTMODE_DAILY = "dailybuild";
	public static final String PRODUCTMODE_DEV = "dev";
	
	/**
	 * Maps each accepted mode key to its display name; saveProductMode rejects keys outside it and
	 * getProductModeName falls back to "default mode" for them.
	 */
	public static HashMap<String,String> mProductModeMap;
	
	
	static final String CONFIG_XML_PATH = "config/Default.xml";
	static final String XML_KEY_DEFAULT_DEBUG = "debug";
	static final String XML_KEY_DEFAULT_PRODUCTMODE = "mode";
	static final String XML_KEY_DEFAULT_PROTOCOLCONFIG = "protocol_config_name";
	static final String XML_KEY_DEFAULT_SENDER_ID = "sender_id";

	//UMENG
	static final String UMENG_APPKEY = "UMENG_APPKEY";


	static {
		prepareData();
	}
	
	 protected static void prepareData() {
		String isDebugValue = getDefaultConfigValue(XML_KEY_DEFAULT_DEBUG);
		mIsDebug = String.valueOf(true).equalsIgnoreCase(isDebugValue);//如果读到debug值为true，所有的日志开启
		LSLog.setLogLevel((mIsDebug) ? 3 : 5);
		mProductModeMap = new HashMap<String, String>();
		mProductModeMap.put(PRODUCTMODE_PRODUCT, "现网环境");
		mProductModeMap.put(PRODUCTMODE_TEST, "内测环境");
		mProductModeMap.put(PRODUCTMODE_DAILY,"DailyBuild");
		mProductModeMap.put(PRODUCTMODE_DEV, "开发环境");
		//获取当前配置文件系统分支
		mProductModeKeyConfig = getDefaultConfigValue(XML_KEY_DEFAULT_PRODUCTMODE);
		//debug模式的时候，本地优先使用SharePerference存储的分支
		if(isDebug()){
		    // The file value is passed as the default, so with nothing stored the configured mode
		    // stays in effect.
		    mProductModeKey =  PropertyPersistanceManager.getInstance().getString(XML_KEY_DEFAULT_PRODUCTMODE, mProductModeKeyConfig );
		}else{
			mProductModeKey = mProductModeKeyConfig;
		}
		//将实际生效的分支模式，保存下来
		setConfigValue(CONFIG_XML_PATH, XML_KEY_DEFAULT_PRODUCTMODE, mProductModeKey);
		//输出配置文件中设置的环境与实际使用的环境
		LSLog.i(TAG, String.format("配置文件环境：%s,实际使用环境：%s", mProductModeKeyConfig, mProductModeKey));
		mProtocolConfigFileName = getDefaultConfigValue(XML_KEY_DEFAULT_PROTOCOLCONFIG);

		String appId = getAppId();
		LSLog.setLogMark(appId);
		// appType must hold an integer string; a missing or non-numeric value makes parseInt
		// throw, which fails class initialisation.
		mAppType = Integer.parseInt(getDefaultConfigValue(APP_TYPE_ID));
	}

	 /**
	  * Declared after the static block but has no initializer, so the value assigned during
	  * prepareData is not overwritten.
	  */
	 private static int mAppType;



	public static boolean isDebug() {
		return mIsDebug;
	}

	public static String getAppId() {
		return getDefaultConfigValue(XML_KEY_DEFAULT_APPID);
	}

	public static String getSenderId() {
		return getDefaultConfigValue(XML_KEY_DEFAULT_SENDER_ID);
	}
	
	public static String getProductMode() {
		return mProductModeKey;
	}
	
	public static String getProductModeConfig() {
		return mProductModeKeyConfig;
	}

	/**
	 * 获取当前分支模式的描述语句
	 * @return
	 */
	public static String getProductModeName(){
		return getProductModeName(getProductMode());
	}
	/**
	 * A null or unknown key returns "default mode"; for example "test" returns the entry stored
	 * for PRODUCTMODE_TEST.
	 */
	public static String getProductModeName(String productMode){
		String productModeName = "default mode";
		if(mProductModeMap.containsKey(productMode)){
			productModeName = mProductModeMap.get(productMode);
		}
		return productModeName;
	}


	/**
	 * 友盟的Appkey
	 * @return
     */
	public static String getUmengAppkey(){
		return getDefaultConfigValue(UMENG_APPKEY);
	}
	

	
	/**
	 * 应用协议配置文件名称
	 * 
	 * @return 应用协议配置文件名称
	 */
	public static String getProtocolConfigFileName() {
		return mProtocolConfigFileName;
	}


	/**
	 * 获取应用配置信息
	 * 
	* @Title: getDefaultConfigValue
	* @param nodeName
	* @return String
	 */
	public static String getDefaultConfigValue(String nodeName) {
		return getConfigValue(CONFIG_XML_PATH, nodeName);
	}
	
	/**
	 * 将分支模式持久化
	 * @param appMode
     */
	public static void saveProductMode(String appMode){
		// Unknown modes are ignored and nothing is persisted.
		if(mProductModeMap.containsKey(appMode)){
			PropertyPersistanceManager.getInstance().setString(XML_KEY_DEFAULT_PRODUCTMODE,appMode);
			mProductModeKey = appMode;
			// Re-runs the whole initialisation. In debug the persisted value is read back, but
			// outside debug prepareData resets mProductModeKey to the file's mode, so the saved
			// choice takes effect only in debug.
			prepareData();
		}
	}


	/**
	 *应用类型
	 * @return
     */
	public static int getAppType(){
		return mAppType;
	}

}
