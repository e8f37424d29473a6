package gz.calrovia.weidong.logic.lsclass.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.lsclass.callback.LSClassCallback;
import gz.calrovia.weidong.logic.lsclass.callback.LSClassMyCallback;
import gz.calrovia.weidong.logic.lsclass.protocol.GetLSClassRequest;
import gz.calrovia.weidong.logic.lsclass.protocol.GetLSClassResponse;
import gz.calrovia.weidong.logic.lsclass.protocol.GetMyClassRequest;
import gz.calrovia.weidong.logic.lsclass.protocol.GetMyClassResponse;

/**
 * 乐学模块管理类实现方法
 */
public class LSClassManager extends BaseAppLogicManager implements LSClassApi {
    @Override
    public void getMainClassInfo(LSClassCallback callback) {
        GetLSClassRequest getClassRequest=new GetLSClassRequest();
        sendRequest(getClassRequest,callback);
    }

    @Override
    public void getMyClassInfo(int pageNum, int pageSize, int type, LSClassMyCallback callback) {
        GetMyClassRequest myClassRequest = new GetMyClassRequest(pageNum, pageSize, type);
        sendRequest(myClassRequest,callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse, LogicCallback callback, String startTime, Intent intent) {
        super.processSuccessResponse(protocolResponse, callback, startTime, intent);
        if (protocolResponse.getmRequest() instanceof GetLSClassRequest) {
            GetLSClassResponse mResponse = (GetLSClassResponse) protocolResponse;
            if (callback != null) {
                LSClassCallback mCallback = (LSClassCallback) callback;
                mCallback.onClassInfoLoaded(mResponse.getUserCurriculumDto(), mResponse.getmOperationsDtoList(), mResponse.getmSubjectDtoList());
            }
        } else if (protocolResponse.getmRequest() instanceof GetMyClassRequest) {
            GetMyClassResponse mResponse = (GetMyClassResponse) protocolResponse;
            if (callback != null) {
                LSClassMyCallback mCallback = (LSClassMyCallback) callback;
                mCallback.onMyClassLoaded(mResponse.getUserCurriculumDto(), mResponse.getTotalCount());
            }
        }
    }


    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse, LogicCallback callback, String startTime, Intent intent) {
        super.processFailResponse(protocolResponse, callback, startTime, intent);
        if (protocolResponse.getmRequest() instanceof GetLSClassRequest) {
            GetLSClassResponse mResponse = (GetLSClassResponse) protocolResponse;
            if (callback != null) {
                LSClassCallback mCallback = (LSClassCallback) callback;
                mCallback.onError(mResponse.getErrorCode(), mResponse.getErrorMsg());
            }
        } else if (protocolResponse.getmRequest() instanceof GetMyClassRequest) {
            GetMyClassResponse mResponse = (GetMyClassResponse) protocolResponse;
            if (callback != null) {
                LSClassMyCallback mCallback = (LSClassMyCallback) callback;
                mCallback.onError(mResponse.getErrorCode(), mResponse.getErrorMsg());
            }
        }
    }
}
