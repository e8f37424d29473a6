package com.calrovia.scheduler;

/**
 * Work for the TaskScheduler: doInBackground runs on a background thread, then its result goes to
 * onPostExecute and onResult on the main thread.
 */
public abstract class Task<T> {

    public abstract T doInBackground() throws InterruptedException;

    public void onPostExecute(T result) {
    }

    public void onResult(T result) {
    }
}
