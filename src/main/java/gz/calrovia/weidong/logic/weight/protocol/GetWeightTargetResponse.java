/*
 * Reads a user's weight target from a reply: the user id, weight, originWeight, a goal code and
 * the settingDate timestamp, which is stored as updated. The response counts as valid only when
 * all five values are positive.
 */
package gz.calrovia.weidong.logic.weight.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.util.JsonUtils;

import org.json.JSONObject;

public class GetWeightTargetResponse extends BaseBusinessLogicResponse {
    private long userId;
    private double weight;
    private double originWeight;
    private int goal;

    private long updated;
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A null payload leaves every field at zero, which checkParsingValidly then rejects.
        if(jsonData != null){
            userId = JsonUtils.getLong(jsonData,"userId");
            weight = JsonUtils.getDouble(jsonData,"weight");
            originWeight = JsonUtils.getDouble(jsonData,"originWeight");
            goal = JsonUtils.getInt(jsonData,"goal");
            updated = JsonUtils.getLong(jsonData,"settingDate");
        }
    }

    public long getUserId() {
        return userId;
    }

    public double getWeight() {
        return weight;
    }

    public double getOriginWeight() {
        return originWeight;
    }

    public int getGoal() {
        return goal;
    }

    public long getUpdated() {
        return updated;
    }

    @Override
    public boolean checkParsingValidly() {
        // For the doubles, !(x <= 0) holds for any positive value. For example, userId 5, weight
        // 60.5, originWeight 70, goal 1 and updated 1 pass, while goal 0 fails.
        return getUserId() > 0 && !(getWeight() <= 0) && !(getOriginWeight() <= 0) && getGoal() > 0 && getUpdated() > 0;
    }
}
