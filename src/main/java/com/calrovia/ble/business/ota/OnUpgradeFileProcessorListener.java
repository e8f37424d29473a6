/*
 * This single-method callback delivers a status, data as a list of byte arrays, its length, a
 * CRC32 byte array and a description.
 */
package com.calrovia.ble.business.ota;

import java.util.List;

public interface OnUpgradeFileProcessorListener {

	public void onFileProcessorResults(int statusCode, List<byte[]> data, int dataLenth, byte[] dataCRC32, String desc);
}
