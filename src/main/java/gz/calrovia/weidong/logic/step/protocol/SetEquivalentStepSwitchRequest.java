/*
 * Request that sets the equivalent-step switch, sent with method 1 and the given value under
 * equivalentStepSwitch.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 计步设置-设置当量步数计步设置
 */
public class SetEquivalentStepSwitchRequest extends BaseAppRequest {
	private static final String EQUIVALENT_STEP_SWITCH = "equivalentStepSwitch";
	public SetEquivalentStepSwitchRequest(int equivalentStep){
		super();
		this.setmMethod(1);
		this.addValue(EQUIVALENT_STEP_SWITCH,equivalentStep);
	}

}
