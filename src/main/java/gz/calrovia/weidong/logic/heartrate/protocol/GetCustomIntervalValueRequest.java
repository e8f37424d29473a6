/*
 * Request that adds no parameters of its own; the class body is empty.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetCustomIntervalValueRequest  extends BaseAppRequest {
}
