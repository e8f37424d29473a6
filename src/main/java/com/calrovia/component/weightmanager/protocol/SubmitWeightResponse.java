/*
 * Parses the upload response's failList, an array of strings, into a list that getFailList hands
 * back.
 */
package com.calrovia.component.weightmanager.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交数据
 */
public class SubmitWeightResponse extends BaseBusinessLogicResponse {

    private ArrayList<String> faliList;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        // A fresh list is made on every parse, so a null data object or a missing failList yields
        // an empty list.
        faliList = new ArrayList<>();
        if (jsonData!=null){
            JSONArray array = JsonUtil.getJsonArray(jsonData, "failList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String s = JsonUtil.getStringAt(array, i);
                    faliList.add(s);
                }
            }
        }
    }

    public ArrayList<String> getFailList() {
        // Creates an empty list if parsing never ran, so callers never receive null.
        if (faliList==null){
            faliList = new ArrayList<>();
        }
        return faliList;
    }
}
