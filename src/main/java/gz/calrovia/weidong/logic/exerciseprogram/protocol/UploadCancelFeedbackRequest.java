/*
 * Sends the user id, program id and cancel reason. The parameters cancelReasonType and
 * cancelReason go out under the shorter keys reasonType and reason.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 放弃本次运动，提交原因。
 */
public class UploadCancelFeedbackRequest extends BaseAppRequest {
    public UploadCancelFeedbackRequest(long userId, String programId, int cancelReasonType, String cancelReason) {
        super();
        setmMethod(1);

        addValue("userId", userId);
        addValue("programId", programId);
        addValue("reasonType", cancelReasonType);
        addValue("reason", cancelReason);
    }
}
