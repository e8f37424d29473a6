package com.calrovia.scheduler;

/**
 * A Task the caches schedule.
 */
public abstract class SchedulerTask extends Task<Object> {
}
