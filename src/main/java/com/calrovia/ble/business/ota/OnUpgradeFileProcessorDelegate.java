/*
 * This single-method callback delivers a status, a byte array with its length, and a description.
 */
package com.calrovia.ble.business.ota;

public interface OnUpgradeFileProcessorDelegate
{
	
	
	  
	public void onFileProcessorResults(int status ,byte[] data,int dataLenth,String desc);
	

}
