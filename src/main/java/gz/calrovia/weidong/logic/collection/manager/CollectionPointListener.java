package gz.calrovia.weidong.logic.collection.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Result of one getPoint call: the user's point balance, or the server message and code.
 */
public interface CollectionPointListener extends LogicCallback {

    void onGetPointSuccess(int point);

    void onGetPointFailFailed(String msg, int errCode);
}
