/*
 * Holds one upload outcome, an id string plus an int success value, with a readable toString.
 */
package com.calrovia.component.sleep.database.module;

public class PillowSleepUploadResult {
    public String uploadId;
    public int success;

    @Override
    public String toString() {
        return "PillowSleepUploadResult{" + "uploadId='" + uploadId + '\'' + ", success=" + success + '}';
    }
}
