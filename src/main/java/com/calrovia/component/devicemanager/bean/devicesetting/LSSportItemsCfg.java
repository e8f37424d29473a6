/*
 * Keeps the caller's list of int item codes as given; getItems returns null until setItems is
 * called.
 */
package com.calrovia.component.devicemanager.bean.devicesetting;

import java.util.List;

/**
 * 运动项目配置
 */
public class LSSportItemsCfg {

    private List<Integer> items;

    public List<Integer> getItems() {
        return items;
    }

    public void setItems(List<Integer> items) {
        this.items = items;
    }

}
