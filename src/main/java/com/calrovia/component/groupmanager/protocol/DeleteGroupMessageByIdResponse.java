/*
 * Holds the result of deleting a group message. The response body is not parsed, and the deleted
 * id is taken from the request that was sent.
 */
package com.calrovia.component.groupmanager.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import org.json.JSONObject;

/**
 * 删除群消息的结果
 */
public class DeleteGroupMessageByIdResponse extends BaseBusinessLogicResponse {

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
    }

    /**
     * 被删除的消息 id，即请求中的 id
     */
    public long getMsdId() {
        // Casts the stored request, so this throws ClassCastException unless the response belongs
        // to a DeleteGroupMessageByIdRequest.
        return ((DeleteGroupMessageByIdRequest) getmRequest()).id;
    }
}
