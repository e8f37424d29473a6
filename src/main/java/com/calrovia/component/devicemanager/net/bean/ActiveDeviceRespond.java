/*
 * Data holder for an activate or unbind answer: one list of per-device activation info, stored and
 * returned as given.
 */
package com.calrovia.component.devicemanager.net.bean;

import com.calrovia.component.devicemanager.bean.ActiveDeviceInfo;

import java.util.List;

/**
 * 设置激活设备/解绑的应答：各设备的激活信息
 */
public class ActiveDeviceRespond {

    private List<ActiveDeviceInfo> list;

    public List<ActiveDeviceInfo> getList() {
        return list;
    }

    public void setList(List<ActiveDeviceInfo> list) {
        this.list = list;
    }

}
