// Stand-in for the pelrerex pillow SDK: what the pillow tells on login.
package com.pelrerex.sdk.p200a.domain;

public class LoginBean {
}
