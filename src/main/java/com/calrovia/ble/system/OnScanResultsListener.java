/*
 * Scan callback with empty default hooks; subclasses override only the results or failure case
 * they need.
 */
package com.calrovia.ble.system;

import com.calrovia.ble.bean.BleScanResults;

public abstract class OnScanResultsListener {
    public void onScanResults(BleScanResults scanResults) {
    }

    public void onScanFailure() {

    }
}
