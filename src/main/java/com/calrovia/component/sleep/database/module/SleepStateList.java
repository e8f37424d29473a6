/*
 * Carries one sleep-state entry, with sleepId, userId held as text, state and analysisTime; the
 * fields are set only through the constructor and the class exposes no getters.
 */
package com.calrovia.component.sleep.database.module;

/**
 * 上传睡眠状态反馈时 sleepStateList 的一项
 */
public class SleepStateList {
    private String sleepId;
    private String userId;
    private Integer state;
    private long analysisTime;

    public SleepStateList(String sleepId, String userId, Integer state, long analysisTime) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.state = state;
        this.analysisTime = analysisTime;
    }
}
