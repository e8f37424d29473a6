/*
 * Describes one user who liked a ranking entry: id, name, avatar and the time of the like, which
 * getFormatTime renders as readable text.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 给排行中一项点赞的人
 */
public class TopListThumbInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String username;
    private String headimage;
    private long time;

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getHeadimage() {
        return headimage;
    }

    public long getTime() {
        return time;
    }

    /**
     * 点赞时间，yyyy-MM-dd HH:mm
     */
    public String getFormatTime() {
        // A new formatter per call means no formatter state is shared between callers. time is
        // treated as epoch milliseconds in the default time zone, so 0 prints as 1970-01-01 00:00
        // in UTC.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
