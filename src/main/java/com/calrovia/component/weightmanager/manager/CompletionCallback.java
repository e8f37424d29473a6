/*
 * Callback with a single no-argument signal that an operation has finished.
 */
package com.calrovia.component.weightmanager.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 操作完成回调
 */
public interface CompletionCallback extends LogicCallback {
    void onComplete();
}
