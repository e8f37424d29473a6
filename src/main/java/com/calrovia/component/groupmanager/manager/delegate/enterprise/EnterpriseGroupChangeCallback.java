package com.calrovia.component.groupmanager.manager.delegate.enterprise;

/**
 * 企业群变化的观察者
 */
public interface EnterpriseGroupChangeCallback {
}
