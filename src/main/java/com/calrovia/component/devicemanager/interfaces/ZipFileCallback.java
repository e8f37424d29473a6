package com.calrovia.component.devicemanager.interfaces;

/**
 * Reports whether zipping succeeded, with the archive path.
 */
public interface ZipFileCallback {

    /**
     * @param isSuccess  true 打包成功 false 打包失败
     * @param outputPath 如果打包成功 返回zip文件的路径
     */
    void onResult(boolean isSuccess, String outputPath);
}
