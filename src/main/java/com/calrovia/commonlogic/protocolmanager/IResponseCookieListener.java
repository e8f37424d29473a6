package com.calrovia.commonlogic.protocolmanager;

/**
 * Receiver of the cookies of a response (LSAccountManager keeps one).
 */
public interface IResponseCookieListener extends CookieChangeListener {
}
