package com.calrovia.common.log;

/**
 * 日志级别
 *
 */
enum LSLogLevel {
	/** 日志等级：警告 **/
	Warn, 
	/** 日志等级：错误 **/
	Error, 
	/** 日志等级：信息 **/
	Info, 
	/** 日志等级：调试 **/
	Debug, 
	/** 不可能的日志等级：不可能发生的事 **/
	WTF
}
