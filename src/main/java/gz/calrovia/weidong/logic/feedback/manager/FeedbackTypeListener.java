/*
 * Callback pair through which GetFeedbackManager reports the feedback type list: the loaded types,
 * which may be null when parsing failed, or a failure.
 */
package gz.calrovia.weidong.logic.feedback.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseLogicCallback;

import gz.calrovia.weidong.logic.feedback.feedbacktypes.FeedbackTypesInfo;

public interface FeedbackTypeListener extends BaseLogicCallback {


    /**
     * 加载反馈类型
     */
    void onFeedbackTypesLoaded(FeedbackTypesInfo typesInfo);

    /**
     * 获取反馈类型失败
     */
    void onFeedbackTypesFailed();
}
