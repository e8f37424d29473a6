/*
 * A plain holder for one pending asynchronous request: the caller's callback, a group name, an
 * optional Intent handed back with the result, a status, and the id OperationTable assigns when it
 * stores the object.
 */
package com.calrovia.commonlogic.logicmanager;

import android.content.Intent;

import com.calrovia.common.StringUtil;

/**
 * 异步操作
 */
public class Operation {
	/**
	 * 代理类
	 */
	LogicCallback delegate = null;
	/**
	 * 状态
	 */
	int status = -1;
	/**
	 * 分组名
	 */
	String groupName = null;
	/*
	 * 操作id
	 */
	long operationId;

	/*
	 * 回调的intent
	 */
	Intent intent = null;

	public Operation(String groupName, LogicCallback delegate, int status, Intent intent) {
		this.setGroupName(groupName);
		this.setDelegate(delegate);
		this.setStatus(status);
		this.setIntent(intent);
	}

	/**
	 * 获取delegate
	 */
	public LogicCallback getDelegate() {
		return this.delegate;
	}

	/**
	 * 设置delegate
	 */
	public void setDelegate(LogicCallback delegate) {
		this.delegate = delegate;
	}

	/**
	 * 设置status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 获取操作id
	 */
	public long getOperationId() {
		// 0 until OperationTable.saveOperation sets it.
		return this.operationId;
	}

	/**
	 * 设置操作id
	 */
	public void setOperationId(long operationId) {
		this.operationId = operationId;
	}

	/**
	 * 获取分组名
	 */
	public String getGroupName() {
		// Names that StringUtil.isEmpty reports as empty come back as "", and OperationTable uses
		// this value as the group key, so those operations share one group.
		return StringUtil.isEmpty(this.groupName) ? "" : this.groupName;
	}

	/**
	 * 设置分组名
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 获取intent
	 */
	public Intent getIntent() {
		return intent;
	}

	/**
	 * 设置intent
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

}
