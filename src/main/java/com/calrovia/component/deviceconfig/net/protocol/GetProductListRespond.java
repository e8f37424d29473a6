/*
 * Holds the parsed result of a product list request. The overridden parseJsonData takes the
 * payload's "list" entry as a JSON string. It then decodes that string with fastjson into
 * DisplayProductCategory items, which getData returns.
 */
package com.calrovia.component.deviceconfig.net.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.deviceconfig.database.entity.DisplayProductCategory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProductListRespond extends BaseBusinessLogicResponse {
    private List<DisplayProductCategory> data;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // A null payload leaves data as it was, which is null unless setData was called.
        if(jsonObject == null){
            return;
        }

        try {
            // org.json's getString throws JSONException when "list" is absent, and that is caught
            // below, so data keeps its earlier value.
            data = JSON.parseArray(jsonObject.getString("list"),DisplayProductCategory.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public List<DisplayProductCategory> getData() {
        return data;
    }

    public void setData(List<DisplayProductCategory> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DisplayProductCategory{" +
                "data=" + data +
                '}';
    }
}
