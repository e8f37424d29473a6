package com.calrovia.businesslogic.modulelist.logicmanager.delegate;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * Callback for readModuleList. It receives the listKey that was read.
 */
public interface IModuleListLogicManagerDelegate extends IBaseLogicManagerDelegate{
	/**
	 * callback when module list finish reading
	 * @param listKey
	 */
	public void onReadModuleListFinish(String listKey);
}
