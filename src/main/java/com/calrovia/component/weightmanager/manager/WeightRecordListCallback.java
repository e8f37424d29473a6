package com.calrovia.component.weightmanager.manager;

/**
 * 按 id 取回的称重记录（即 WeightRecordsCallback）
 */
public interface WeightRecordListCallback extends WeightRecordsCallback {
}
