package com.calrovia.component.weightmanager.manager;

/**
 * 手动添加体重的结果（即 WeightOperationCallback）
 */
public interface OnWeightAddListener extends WeightOperationCallback {
}
