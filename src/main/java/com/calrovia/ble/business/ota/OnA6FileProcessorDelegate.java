/*
 * This single-method callback delivers an A6UpgradHead together with an integer status and a
 * description text.
 */
package com.calrovia.ble.business.ota;

public interface OnA6FileProcessorDelegate
{
	
	
	  
	public void onFileProcessorResults(A6UpgradHead head,int status,String desc);
	

}
