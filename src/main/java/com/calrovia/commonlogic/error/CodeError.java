/*
 * Error carrying a numeric code and message, stored in the inherited fields.
 */
package com.calrovia.commonlogic.error;

import com.calrovia.foundation.error.BaseError;

/**
 * 提供错误码和描述信息的错误类型
 */
public class CodeError extends BaseError {
	public CodeError(int errcode, String errmessage) {
		code = errcode;
		message = errmessage;
	}
}
