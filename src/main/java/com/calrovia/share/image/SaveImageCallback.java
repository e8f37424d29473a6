/*
 * A Bolts continuation that passes a saved image path to onSuccess, or reports error code 116.
 */
package com.calrovia.share.image;

import bolts.Continuation;
import bolts.Task;

import com.calrovia.share.param.ShareError;

/**
 * 保存图片回调
 */
public abstract class SaveImageCallback implements Continuation<String,Object> {

	protected SaveImageCallback() {
	}

	public abstract void onSuccess(String path);

	public abstract void onError(ShareError error);

	@Override
	public Object then(Task<String> task) throws Exception {
		// A faulted task, or a null result from a cancelled one, goes to onError.
		if(!task.isFaulted() && task.getResult()!=null){
			onSuccess(task.getResult());
		}else{
			onError(ShareError.make(116,"保存图片失败",task.getError()));
		}
		return null;
	}
}
