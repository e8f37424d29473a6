package gz.calrovia.weidong.logic.lovelink.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface LoveLinkCallback extends LogicCallback {

    void onError(int errN, String errMsg);

    void onDotState(boolean flag);
}
