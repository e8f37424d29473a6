package com.calrovia.component.weightmanager.manager;

/**
 * 认领冲突称重的结果（即 UserIdCallback）
 */
public interface ConfirmWeightCallback extends UserIdCallback {
}
