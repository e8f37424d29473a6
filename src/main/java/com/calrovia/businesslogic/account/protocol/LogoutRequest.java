package com.calrovia.businesslogic.account.protocol;

/**
 * Ends the session of the signed-in account.
 */
public class LogoutRequest extends BaseAccountRequest {
}
