/*
 * Request that sets the mobile combine switch for one device, sent with method 1; it carries
 * mobileCombineSwitch and mobileDeviceId from the arguments.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SetMobileCombineSwitchRequest extends BaseAppRequest {
	private static final String MOBILE_COMBINE_SWITCH = "mobileCombineSwitch";
	private static final String MOBILE_DEVICEID = "mobileDeviceId";
	public SetMobileCombineSwitchRequest(int switchValue, String deviceId){
		super();
		this.setmMethod(1);
		this.addValue(MOBILE_COMBINE_SWITCH,switchValue);
		this.addValue(MOBILE_DEVICEID,deviceId);
	}
}
