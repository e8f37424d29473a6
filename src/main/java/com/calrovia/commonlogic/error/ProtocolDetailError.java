package com.calrovia.commonlogic.error;

import com.calrovia.foundation.error.TCError;

/**
 * 协议相关的错误。
 */
public class ProtocolDetailError extends TCError {

}
