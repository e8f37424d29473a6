/*
 * Request for the mobile combine step setting, sent with method 1 and no parameters.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetMobileCombineSwitchRequest extends BaseAppRequest {
	public GetMobileCombineSwitchRequest(){
		super();
		this.setmMethod(1);
	}

}
