/*
 * Holds a target weight record parsed from the data object: user id, weight, origin weight, goal
 * and update time. checkParsingValidly accepts the parse only when all five are positive.
 */
package com.calrovia.component.weightmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import org.json.JSONObject;

/**
 *目标体重
 */
public class GetWeightTargetResponse extends BaseBusinessLogicResponse {

    private long userId;
    private double weight;
    private double originWeight;
    private int goal;
    private long updated;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData!=null) {
            this.userId = JsonUtil.getLong(jsonData,"userId");
            this.weight = JsonUtil.getDouble(jsonData,"weight");
            this.originWeight = JsonUtil.getDouble(jsonData,"originWeight");
            this.goal = JsonUtil.getInt(jsonData,"goal");
            // The update time comes from the settingDate key.
            this.updated = JsonUtil.getLong(jsonData,"settingDate");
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
        // For example, userId 7, weight 60.5, originWeight 70 and goal 1 with settingDate 0 fails;
        // a null data object leaves every field 0 and fails too.
        return getUserId()>0&&!(getWeight()<=0.0)&&!(getOriginWeight()<=0.0)&&getGoal()>0&&getUpdated()>0;
    }
}
