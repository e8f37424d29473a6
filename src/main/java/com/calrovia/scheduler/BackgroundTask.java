package com.calrovia.scheduler;

/**
 * A Task computing a value in the background for the main thread.
 */
public abstract class BackgroundTask<T> extends Task<T> {
}
