/*
 * Builds a request that sends one group message's id and a status value as its parameters.
 */
package com.calrovia.component.groupmanager.protocol;

/**
 * 删除（或标记）一条群消息
 */
public class DeleteGroupMessageByIdRequest extends BaseGroupRequest {

    private static final String PARAM_ID = "id";
    private static final String PARAM_STATUS = "status";

    /**
     * Kept as a public field so that DeleteGroupMessageByIdResponse can read back which message
     * this request targeted.
     */
    public long id;
    public int status;

    public DeleteGroupMessageByIdRequest(long id, int status) {
        setmMethod(1);
        this.id = id;
        this.status = status;
        addLongValue(PARAM_ID, id);
        addIntValue(PARAM_STATUS, status);
    }
}
