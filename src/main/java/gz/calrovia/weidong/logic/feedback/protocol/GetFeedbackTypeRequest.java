/*
 * Parameterless request for the feedback type list, sent with method code 0.
 */
package gz.calrovia.weidong.logic.feedback.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetFeedbackTypeRequest extends BaseAppRequest {

    public GetFeedbackTypeRequest() {
        super();
        this.setmMethod(0);

    }


}
