/*
 * Request for the latest content time, sent with method code 0.
 */
package gz.calrovia.weidong.logic.activities.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class ContentLatestTimeRequest extends BaseAppRequest{
	public ContentLatestTimeRequest() {
		super();
		setmMethod(0);
	}
}
