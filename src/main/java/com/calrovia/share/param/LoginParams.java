package com.calrovia.share.param;

/**
 * Options of a platform sign-in (Platform.login); the platforms of the app take none.
 */
public class LoginParams {
}
