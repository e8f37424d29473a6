package com.calrovia.component.devicemanager.constant;

/**
 * One constant per device setting; the MSG_ entries are per-app variants of MESSAGE. Constant
 * names are public, so keep spellings such as HEARTRATE_MEATURE as they are.
 */
public enum DeviceSettingType {

	// 设置闹钟
	ALARM_CLOCK,
	// 久坐提醒
	SEDENTARY,
	// 来电提醒
	CALL,
	// 消息提醒
	MESSAGE,
    // 短信消息提醒
    MSG_SMS,
    //微信消息提醒
    MSG_WECHAT,
    //LINE 消息提醒
    MSG_LINE,
    //gmail消息提醒
    MSG_GMAIL,
    //whatsapp消息提醒
	MSG_WHATSAPP,
	// 实时测心率
	HEARTRATE_MEATURE,
	// 心率报警
	HEARTRATE_ALERT,
	// 夜间模式
	NIGHT_MODE,
	// 佩戴手腕
	WRIST_WAY,
	// 屏幕方向
	SCREEN_DIRECTION,
	// 屏幕显示内容
	SCREEN_CONTENT,
	// 天气显示
	WEATHER,
    // 表盘样式
    DIAL_STYLE,
	//心率区间
	HEART_RATE_RANGE,

    SWIMMING_INFO, // 游泳数据
    SPORTS_INFO, // 运动数据
    //步数目标
    ENCOURAGE_STEP, //步数目标
    //卡路里目标
    ENCOURAGE_CALORIE, //卡路里目标
    //距离目标
    ENCOURAGE_DISTANCE, //距离目标

    //体重单位
    WEIGHT_UNIT,
    //体重目标
    WEIGHT_TARGET,
    //测量单位设置
    MEASURE_UNIT,
    //时间格式设置
    TIME_FORMAT,

    //同步在线心率数据至云端
    SYNC_HEART_RATE,
    //轮询检测当前运动方式
    SPORT_TYPE,
    //勿扰模式
    NO_DISTURB,
    //ppg实时测量
    PPG
}
