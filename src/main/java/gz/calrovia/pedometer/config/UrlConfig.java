/*
 * Builds the web page addresses the older pedometer app opens. Each constant is the shared BASE
 * followed by a page path, so pointing every page at another server means changing BASE alone.
 */
package gz.calrovia.pedometer.config;

/** Web pages of the older pedometer app (guides, questions, shop, challenge rules), on this machine. */
public class UrlConfig {

	/**
	 * Ends with a slash, because each path below is appended to it without one.
	 */
	private static final String BASE = "http://127.0.0.1:18080/pedometer/h5/";

	public static final String FAQ_URL = BASE + "faq.html";
	public static final String BUY_DEVICE_URL = BASE + "device/buy.html";
	public static final String DEVICE_INTRO_URL = BASE + "device/intro.html";
	public static final String DEVICE_STORE_URL = BASE + "device/store.html";
	public static final String CHALLENGE_URL = BASE + "challenge.html";
	/**
	 * Device guides, one page per band or scale model, all under guide/; a new model needs its own
	 * constant here.
	 */
	public static final String LS106_GUIDE_URL = BASE + "guide/ls106.html";
	public static final String LS108_GUIDE_URL = BASE + "guide/ls108.html";
	public static final String LS108B_GUIDE_URL = BASE + "guide/ls108b.html";
	public static final String LS111B_GUIDE_URL = BASE + "guide/ls111b.html";
	public static final String LS210F_GUIDE_URL = BASE + "guide/ls210f.html";
	public static final String MAMBO_HR_GUIDE_URL = BASE + "guide/mambo_hr.html";
	public static final String MODEL_208_207_GUIDE_URL = BASE + "guide/207_208.html";
	public static final String MODEL_405_GUIDE_URL = BASE + "guide/405.html";
	public static final String MODEL_405_NEW_GUIDE_URL = BASE + "guide/405_new.html";
	public static final String MODEL_407_GUIDE_URL = BASE + "guide/407.html";
	public static final String MODEL_410_GUIDE_URL = BASE + "guide/410.html";
}
