/*
 * Callback through which BluetoothExceptionWorker reports each classified exception, with the
 * triggering event and device.
 */
package com.calrovia.ble.business.detect;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.detect.common.ConnectionEvent;
import com.calrovia.ble.business.detect.common.ExceptionCode;

/**异常监听者回调接口
 */
public interface OnExceptionWorkerListener {
	void onExceptionEvent( ExceptionCode code ,ConnectionEvent action, LsDeviceInfo leDevice) ;
}
