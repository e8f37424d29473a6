/*
 * A Bolts continuation that passes a compressed image to onSuccess, or logs and reports error code
 * 115 with the message given at construction.
 */
package com.calrovia.share.image;

import bolts.Continuation;
import bolts.Task;

import com.calrovia.share.param.ShareError;
import com.calrovia.share.util.ShareValidator;

/**
 * 图片压缩回调
 */
public abstract class CompressImageCallback implements Continuation<byte[],Object> {

	private String tag;

	private String errorMessage;

	protected CompressImageCallback(String tag, String errorMessage) {
		this.tag = tag;
		this.errorMessage = errorMessage;
	}


	public abstract void onSuccess(byte[] data);

	public abstract void onError(ShareError error);

	@Override
	public Object then(Task<byte[]> task) throws Exception {
		// A cancelled task is not faulted but has a null result, so it also counts as failure,
		// with a null cause.
		if(!task.isFaulted() && task.getResult()!=null){
            onSuccess(task.getResult());
		}else{
			ShareValidator.logError(tag,"图片压缩失败 -> "+errorMessage);
			onError(ShareError.make(115,errorMessage,task.getError()));
		}
		return null;
	}
}
