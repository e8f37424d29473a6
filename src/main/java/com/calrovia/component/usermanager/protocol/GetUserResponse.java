/*
 * Empty class with no fields or methods; it holds no response data.
 */
package com.calrovia.component.usermanager.protocol;

public class GetUserResponse {
}
