/*
 * Callback that reports the state of a sleep origin upload as one int result.
 */
package com.calrovia.component.sleep.manager;

public interface SleepOriginUploadListener  {
    public void onSleepOriginUploadState(int result);
}
