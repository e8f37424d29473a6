package com.calrovia.component.devicemanager.interfaces;

/**
 * Reports upgrade progress, then a single finish call with the outcome.
 */
public interface UpgradeStateListener {

    /**
     * 升级进度
     */
    public void onProgress(int progress);

    /**
     * 升级结束，不一定成功
     *
     * @param successful 是否成功
     * @param reason     失败原因
     */
    public void onFinish(boolean successful, int reason, String msg);
}
