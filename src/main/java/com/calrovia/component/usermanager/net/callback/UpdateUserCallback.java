package com.calrovia.component.usermanager.net.callback;

/**
 * @Description:operation listener of the screens that call UserManager (no result value)
 */
public interface UpdateUserCallback extends OperationListener {
}
