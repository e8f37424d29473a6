package com.calrovia.scheduler;

/**
 * A Task whose background work is doWork.
 */
public abstract class ScheduleTask extends Task<Object> {

    public abstract Object doWork() throws InterruptedException;

    @Override
    public Object doInBackground() throws InterruptedException {
        return doWork();
    }
}
