package com.calrovia.component.weightmanager.manager;

/**
 * 忽略冲突称重的结果（即 CompletionCallback）
 */
public interface IgnoreWeightCallback extends CompletionCallback {
}
