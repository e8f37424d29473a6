/*
 * Request that sets the step source, sent with method 1 and stepSource.
 */
package gz.calrovia.weidong.logic.step.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 计步设置-设置计步来源
 */
public class SetStepSourceRequest extends BaseAppRequest {
	private static final String STEP_SOURCE = "stepSource";
	public SetStepSourceRequest(int stepSource){
		super();
		// Zero or negative input returns before the method and value are set.
		if(stepSource <=0){
			return;
		}
		this.setmMethod(1);
		this.addValue(STEP_SOURCE,stepSource);
	}

}
