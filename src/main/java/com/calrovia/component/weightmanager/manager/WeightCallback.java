package com.calrovia.component.weightmanager.manager;

/**
 * 体重添加与同步的结果（即 WeightOperationCallback）
 */
public interface WeightCallback extends WeightOperationCallback {
}
