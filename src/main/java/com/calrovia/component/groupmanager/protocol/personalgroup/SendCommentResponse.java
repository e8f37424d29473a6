/*
 * Parses the whole reply data object as one CommentInfo through CommentInfo.parseFromJson, not a
 * nested key. commentInfo stays null when the reply carries no data object at all.
 */
package com.calrovia.component.groupmanager.protocol.personalgroup;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.groupmanager.database.module.CommentInfo;
import org.json.JSONObject;

/**
 * 发表的群动态
 */
public class SendCommentResponse extends BaseBusinessLogicResponse {

    public CommentInfo commentInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) {
            return;
        }
        commentInfo = CommentInfo.parseFromJson(jsonData);
    }
}
