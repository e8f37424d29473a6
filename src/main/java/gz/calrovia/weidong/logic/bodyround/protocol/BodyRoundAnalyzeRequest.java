/*
 * Builds an analyze request from a user id and a BodyRound. It keeps the record so the response
 * can write the returned results onto that same object.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

public class BodyRoundAnalyzeRequest extends BaseBusinessLogicRequest {


    /**
     * Held so that BodyRoundAnalyzeResponse can fetch it through getmRequest and set the waist-hip
     * rate and score on it.
     */
    private BodyRound mBodyRound;

    public BodyRoundAnalyzeRequest(long userId, BodyRound bodyRound) {

        this.mBodyRound = bodyRound;
        // With a null record no parameters are added, and getBodyRound returns null.
        if (mBodyRound == null)
            return;

        if (bodyRound == null)
            return;

        // The user id comes from the caller's argument, not from the record.
        addLongValue("userId", userId);
        addLongValue("measurementDate", bodyRound.getMeasurementDate());

        addDoubleValue("waistCircumference", bodyRound.getWaistCircumference());
        addDoubleValue("hipCircumference", bodyRound.getHipCircumference());
        addDoubleValue("armCircumference", bodyRound.getArmCircumference());
        addDoubleValue("thighCircumference", bodyRound.getThighCircumference());
        addDoubleValue("calfCircumference", bodyRound.getCalfCircumference());

        addDoubleValue("chestCircumference", bodyRound.getChestCircumference());

    }

    public BodyRound getBodyRound() {
        return mBodyRound;
    }
}
