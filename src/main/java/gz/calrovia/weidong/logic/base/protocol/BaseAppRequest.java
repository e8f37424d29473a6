package gz.calrovia.weidong.logic.base.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

/**
 * Base of the app's own server requests: a POST with the common parameters, sent to the path the
 * protocol table gives for the request's class name (see BaseBusinessLogicRequest).
 */
public abstract class BaseAppRequest extends BaseBusinessLogicRequest {
}
