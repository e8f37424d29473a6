/*
 * Serializable holder with two public fields and no methods; the timestamp stays 0 until assigned.
 */
package com.calrovia.component.sleep.database.module;

import java.io.Serializable;

public class SleepSyncDateBean implements Serializable{
	//设备ID
	public String deviceId;
	//最后一次同步睡眠数据时间戳
	public long lastUploadTimeStamp;
}
