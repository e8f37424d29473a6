/*
 * Event-name keys for Umeng analytics, covering OTA update completion and clicks, and clicks on
 * the home page's step, weight and sleep modules.
 */
package gz.calrovia.weidong.common;

public class UmengEvent {

	public static final String OTA_UPDATE_FINISH = "ota_update_finish"; // OTA更新完成
	public static final String OTA_UPDATE_CLICK = "ota_update_click"; // OTA更新点击

	public static final String MAIN_STEP_CLICK = "main_step_click"; // 首页计步模块点击
	public static final String MAIN_WEIGHT_CLICK = "main_weight_click"; // 首页体重模块点击
	public static final String MAIN_SLEEP_CLICK = "main_sleep_click"; // 首页睡眠模块点击
}
