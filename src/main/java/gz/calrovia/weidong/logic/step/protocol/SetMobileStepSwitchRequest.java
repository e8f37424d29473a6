/*
 * Request that sets the phone step switch for one device, sent with method 1; it carries
 * mobileStepSwitch and mobileDeviceId from the arguments.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 计步设置-设置手机计步开关
 */
public class SetMobileStepSwitchRequest extends BaseAppRequest {
	private static final String MOBILE_STEP_SWITCH = "mobileStepSwitch";
	private static final String MOBILE_DEVICE_ID = "mobileDeviceId";
	public SetMobileStepSwitchRequest(int switchValue, String deviceId){
		super();
		this.setmMethod(1);
		this.addValue(MOBILE_STEP_SWITCH,switchValue);
		this.addValue(MOBILE_DEVICE_ID,deviceId);
	}
}
