/*
 * Holds an observer through a WeakReference, so keeping it here does not keep the observer alive,
 * and getObserver returns null once the observer has been collected.
 */
package com.calrovia.commonlogic.logicmanager;

import java.lang.ref.WeakReference;

/**
 * LogicManagerObserver是Logic层统一的Observer。
 */
class LogicManagerObserver {

    private WeakReference<Object> mReferenceObserver = null;


    public LogicManagerObserver(Object observer) {
        mReferenceObserver = new WeakReference<Object>(observer);
    }


    public Object getObserver() {
        return mReferenceObserver != null ? mReferenceObserver.get() : null;
    }

}
