/*
 * Answers GroupApi.thumbTopListItem with success carrying no data, or an error message and code.
 */
package com.calrovia.component.groupmanager.manager.request.group;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ThumbTopListCallback extends LogicCallback {

    void onThumbTopListSuccess();

    void onThumbTopListError(String msg, int errorCode);

}
