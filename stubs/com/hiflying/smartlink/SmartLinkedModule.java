// Stand-in for the HiFlying SmartLink Wi-Fi setup SDK: a device that joined the network.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String mac;

    public SmartLinkedModule(String mac) {
        this.mac = mac;
    }
}
