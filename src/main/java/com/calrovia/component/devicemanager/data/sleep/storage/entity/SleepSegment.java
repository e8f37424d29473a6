package com.calrovia.component.devicemanager.data.sleep.storage.entity;

/**
 * Entity of table SLEEP_SEGMENT, mapped by SleepSegmentDao.
 */
public class SleepSegment {

    private String id;

    public SleepSegment() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
