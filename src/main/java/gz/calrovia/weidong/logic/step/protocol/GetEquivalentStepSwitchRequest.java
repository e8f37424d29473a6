/*
 * Request for the equivalent-step switch, sent with method 1 and no parameters.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetEquivalentStepSwitchRequest extends BaseAppRequest {
	public GetEquivalentStepSwitchRequest(){
		super();
		this.setmMethod(1);
	}

}
