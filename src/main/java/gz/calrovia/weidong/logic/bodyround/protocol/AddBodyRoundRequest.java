/*
 * Builds the parameters for adding one body circumference record from a BodyRound. It sends the
 * record's user id, its measurement date and six circumference values.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

public class AddBodyRoundRequest extends BaseBusinessLogicRequest {

    public AddBodyRoundRequest(BodyRound bodyRound) {

        // A null record leaves the request without parameters, because the constructor returns
        // instead of throwing.
        if (bodyRound == null)
            return;

        // Here the user id comes from the record itself, while the sync requests use the logged-in
        // account's id.
        addLongValue("userId", bodyRound.getUserId());
        addLongValue("measurementDate", bodyRound.getMeasurementDate());

        addDoubleValue("waistCircumference", bodyRound.getWaistCircumference());
        addDoubleValue("hipCircumference", bodyRound.getHipCircumference());
        addDoubleValue("armCircumference", bodyRound.getArmCircumference());
        addDoubleValue("thighCircumference", bodyRound.getThighCircumference());
        addDoubleValue("calfCircumference", bodyRound.getCalfCircumference());

        addDoubleValue("chestCircumference", bodyRound.getChestCircumference());

    }

}
