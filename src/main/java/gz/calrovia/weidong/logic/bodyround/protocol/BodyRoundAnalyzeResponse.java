/*
 * Reads the waist-hip rate and score from the analyze reply and sets them on the BodyRound held by
 * the originating request.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import org.json.JSONObject;

public class BodyRoundAnalyzeResponse extends BaseBusinessLogicResponse {

    private BodyRound mBodyRound;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (jsonObject == null)
            return;

        // The cast requires this response to be paired with a BodyRoundAnalyzeRequest; the
        // request's record is changed in place, so the caller's own object receives the results.
        mBodyRound = ((BodyRoundAnalyzeRequest) getmRequest()).getBodyRound();
        // A new, empty record is used when the request held none.
        if (mBodyRound == null)
            mBodyRound = new BodyRound();

        // optDouble returns NaN when a key is missing or is not numeric, so NaN can be written to
        // the record.
        double waistHipRate = jsonObject.optDouble("waistHipRate");
        double score = jsonObject.optDouble("score");

        mBodyRound.setWaistHipRate(waistHipRate);
        mBodyRound.setScore(score);
    }

    public BodyRound getBodyRound() {
        return mBodyRound;
    }
}
