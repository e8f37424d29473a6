/*
 * Request with an empty constructor that adds no parameters of its own.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class ReSetCustomHeartRateRequest extends  BaseAppRequest {


	public ReSetCustomHeartRateRequest() {
	}
}
