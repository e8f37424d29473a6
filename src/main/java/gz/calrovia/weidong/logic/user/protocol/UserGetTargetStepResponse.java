/*
 * Parses the user's step, distance, calorie and type targets into fields read through getters.
 * Each value is also stored in preferences under the logged-in user id from getLoginUserId2(), not
 * under any id in the reply. A null object leaves every target at zero and stores nothing.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.PreferenceUtils;

import org.json.JSONObject;

public class UserGetTargetStepResponse extends BaseBusinessLogicResponse {
    private int targetStep;
    private double targetDistance;
    private double targetCalories;
    private int targetType;

    public double getTargetCalories() {
        return targetCalories;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public double getTargetDistance() {
        return targetDistance;
    }

    public int getTargetType() {
        return targetType;
    }

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        if (null != json) {
            targetStep = JsonUtil.getInt(json, "targetStep");
            targetDistance = JsonUtil.getDouble(json, "targetDistance");
            targetCalories = JsonUtil.getDouble(json, "targetCalories");
            targetType = JsonUtil.getInt(json, "targetType");

            // These writes use the logged-in user's id, so parsing a reply fetched for another uid
            // still overwrites this user's stored targets.
            PreferenceUtils.setTargetType(CalroviaApplication.getLoginUserId2(), targetType);
            PreferenceUtils.setTargetStep(CalroviaApplication.getLoginUserId2(), targetStep);
            // Distance is divided by 1000.0 before storing, but the getter returns the raw value.
            // For example, 5000.0 in the reply is stored as 5.0 while getTargetDistance() returns
            // 5000.0.
            PreferenceUtils.setTargetDistance(CalroviaApplication.getLoginUserId2(), targetDistance / 1000.0);
            PreferenceUtils.setTargetCalories(CalroviaApplication.getLoginUserId2(), targetCalories);

        }
    }
}
