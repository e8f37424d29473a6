package com.calrovia.ble;

/**
 * LsBleConnectFlowManager calls these directly on its caller's thread; a slow listener holds that
 * thread up.
 */
public interface LsBleConnectListener {


    /**
     * 功能描述 : 推送测量流程的变化
     *
     * @param macAddress 设备物理地址
     * @param step       流程标识
     * @param changeTime 变化时间
     */
    void onConnectFlowChange(String macAddress, String step, long changeTime);

    /**
     * 功能描述 : 推送测量过程中接收到的数据信息
     *
     * @param macAddress 设备物理地址
     * @param pushStr    数据信息
     * @param changeTime 接收时间
     */
    void onReceiverBleData(String macAddress, String pushStr, long changeTime);


}
