/*
 * Builds a request that adds a note to a sleep record. The note's user id, sleep id, content, data
 * source and remark date are added as parameters under fixed keys. A null note still sets method
 * code 1 but adds no parameters.
 */
package com.calrovia.component.sleep.protocol;

import com.calrovia.component.sleep.database.module.SleepRemark;

/**
 * 添加睡眠备注Request
 */

public class SleepAddNoteRequest extends BaseSleepRequest {
    private static final String SLEEPID = "sleepId";
    private static final String USER_ID = "userId";
    private static final String CONTENT = "content";
    private static final String DATASOURCE = "dataSource";
    private static final String REMARKDATE = "remarkDate";
    public SleepAddNoteRequest(SleepRemark mSleepRemark){
        setmMethod(1);
        if(mSleepRemark==null) return;

        addValue(USER_ID,mSleepRemark.getUserId());
        addValue(SLEEPID,mSleepRemark.getSleepId());
        addValue(CONTENT,mSleepRemark.getContent());
        addValue(DATASOURCE,mSleepRemark.getDataSource());
        addValue(REMARKDATE,mSleepRemark.getRemarkDate());

    }

}
