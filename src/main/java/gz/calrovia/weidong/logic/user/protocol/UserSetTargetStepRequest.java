/*
 * Builds the request that saves the user's targets: user id, type, steps, calories and distance,
 * each under its own key with no checks. Distance is sent as given, without the division by 1000
 * the get response applies when storing.
 */
package gz.calrovia.weidong.logic.user.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UserSetTargetStepRequest extends BaseAppRequest {


    public UserSetTargetStepRequest(long userId, int targetType, int targetStep, double targetCalories, double targetDistance) {
        setmMethod(1);

        addLongValue("userId", userId);
        addIntValue("targetType",targetType);
        addIntValue("targetStep", targetStep);
        addDoubleValue("targetCalories", targetCalories);
        addDoubleValue("targetDistance", targetDistance);
    }
}
