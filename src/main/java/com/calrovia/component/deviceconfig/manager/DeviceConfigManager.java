/*
 * One shared entry point for device configuration: init keeps a Context on the singleton, and
 * loadProductList passes the caller's callback straight to DeviceConfigNet, so the result arrives
 * only through that callback.
 */
package com.calrovia.component.deviceconfig.manager;

import android.content.Context;

import com.calrovia.component.deviceconfig.net.DeviceConfigNet;
import com.calrovia.component.deviceconfig.net.callback.ProductListCallback;

/**
 * 设备配置管理：加载可添加的产品列表
 */
public class DeviceConfigManager {

    private static final DeviceConfigManager instance = new DeviceConfigManager();

    private Context context;

    public static DeviceConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void loadProductList(ProductListCallback callback) {
        DeviceConfigNet.getInstance().getProductList(callback);
    }
}
