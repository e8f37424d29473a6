package com.calrovia.component.devicemanager.bean.datareceive;

/**
 * Declares no members of its own. All state and parceling are inherited from RunningData.
 */
public class IndoorRunningData extends RunningData {
}
