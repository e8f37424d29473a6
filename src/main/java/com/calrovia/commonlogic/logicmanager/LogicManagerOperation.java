/*
 * Records one saved delegate: the delegate itself, a grouping key, a request id, optional Intent
 * data for the callback, and an id that LogicManagerOperationTable assigns when the operation is
 * added.
 */
package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;

import com.calrovia.utils.StringUtil;

public class LogicManagerOperation {

    private static final String DEFAULT_KEY = "";

    /**
     * Stays 0 until the table sets it in addDelegateOperation.
     */
    long mId;
    /**
     * Holds the delegate directly as a normal reference.
     */
    IBaseLogicManagerDelegate mWeakReferenceDelegate = null;
    /**
     * Defaults to -1 through the shorter constructors.
     */
    int mRequestId = -1;
    String mKey = null; //请求的标识
    Intent mIntentData = null; //标识需要Delegate获得的一些参数，主要是在Delegate回调的时候处理使用

    public LogicManagerOperation(String key, IBaseLogicManagerDelegate delegate, int requestId, Intent intentData) {
        setmKey(key);
        setmDelegate(delegate);
        setmRequestId(requestId);
        setmIntentData(intentData);
    }

    public LogicManagerOperation(String key, IBaseLogicManagerDelegate delegate) {
        this(key, delegate, -1);
    }

    public LogicManagerOperation(String key, IBaseLogicManagerDelegate delegate, int requestId) {
        this(key, delegate, requestId, null);
    }

    public IBaseLogicManagerDelegate getmDelegate() {
        return mWeakReferenceDelegate;
    }

    public void setmDelegate(IBaseLogicManagerDelegate mDelegate) {
        this.mWeakReferenceDelegate = mDelegate;
    }

    public int getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(int mRequestId) {
        this.mRequestId = mRequestId;
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }

    public String getmKey() {
        // A key that StringUtil.isEmptyOrNull accepts is reported as DEFAULT_KEY, so the table
        // files all such operations under one group.
        return StringUtil.isEmptyOrNull(mKey) ? DEFAULT_KEY : mKey;
    }

    public void setmKey(String mKey) {
        this.mKey = mKey;
    }

    public Intent getmIntentData() {
        return mIntentData;
    }

    public void setmIntentData(Intent mIntentData) {
        this.mIntentData = mIntentData;
    }

}
