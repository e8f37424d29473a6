package com.calrovia.component.sleep.manager;

/**
 * 监听上报进度的变化
 */
public interface SleepUploadProgressListener {
    /**
     * 上报进度回调
     *
     * @param progress 进度
     */
	void onUploadProgress(int progress);
}
