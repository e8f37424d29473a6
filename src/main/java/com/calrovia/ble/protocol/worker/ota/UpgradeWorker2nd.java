// PLACEHOLDER
package com.calrovia.ble.protocol.worker.ota;

public class UpgradeWorker2nd {
}
