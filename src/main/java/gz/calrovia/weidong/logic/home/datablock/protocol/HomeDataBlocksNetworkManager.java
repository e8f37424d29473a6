/*
 * Sends the three data block requests through the inherited sendRequest and routes each protocol
 * result back to the caller's callback. The success and fail hooks first call the base
 * implementation. They then match the response class and the callback interface as a pair and
 * invoke the matching method; a pair that fits no branch gets no call. Every request URL and its
 * formatted parameters are written to the Android log before sending.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol;

import android.content.Intent;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.home.datablock.callback.BlocksDataCallback;
import gz.calrovia.weidong.logic.home.datablock.callback.BlockActionListener;
import gz.calrovia.weidong.logic.home.datablock.callback.StepDataCallback;

import java.util.List;

public class HomeDataBlocksNetworkManager extends BaseAppLogicManager implements DataBlockService {

    /**
     * 获取数据块列表
     */
    @Override
    public void getDataBlocks(BlocksDataCallback callback) {
        GetDataBlocksRequest request = new GetDataBlocksRequest();
        Log.i("SimpleHttpManager","url:" + request.getUrl() + "    ,入参:"+request.formatUrlParams());
        sendRequest(request,callback);
    }


    @Override
    public void saveDataBlockSort(List<String> dataBlocks, List<String> orderList, BlockActionListener listener) {
        SaveDataBlocksSortRequest request = new SaveDataBlocksSortRequest(dataBlocks,orderList);
        Log.i("SimpleHttpManager","url:" + request.getUrl() + "    ,入参:"+request.formatUrlParams());
        sendRequest(request,listener);
    }

    /**
     * 获取步数数据
     */
    @Override
    public void getDataBlockStep(long preHour, StepDataCallback callback) {
        GetDataBlockStepRequest request = new GetDataBlockStepRequest(preHour);
        Log.i("SimpleHttpManager","url:" + request.getUrl() + "    ,入参:"+request.formatUrlParams());
        sendRequest(request,callback);

    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocol, LogicCallback callback, String closerType, Intent data) {
        super.processSuccessResponse(protocol, callback, closerType, data);
        // The response class and the callback type must both match. For example, a
        // StepDataCallback sent with the block list request gets no call at all.
        if(protocol instanceof GetDataBlocksResponse &&  callback instanceof BlocksDataCallback ){
            //获取数据块列表成功
            handleGetDataBlocksResponse((GetDataBlocksResponse) protocol,(BlocksDataCallback)callback);
        }else if(protocol instanceof SaveDataBlocksSortResponse && callback instanceof BlockActionListener){
            // A successful sort save is reported through onLoading. The order list parsed into the
            // response is not passed on.
            handleSaveDatBlocksSortResponse((SaveDataBlocksSortResponse) protocol,(BlockActionListener)callback);
        }else if(protocol instanceof GetDataBlockStepResponse && callback instanceof StepDataCallback){
            handleSaveDatBlockStepResponse((GetDataBlockStepResponse) protocol,(StepDataCallback)callback);
        }
    }

    private void handleGetDataBlocksResponse(GetDataBlocksResponse response,BlocksDataCallback callback){
        if(callback != null){
            // Passes the parsed bean, which is null when parsing failed, straight to onBlocksData.
            callback.onBlocksData(response.getDataBlocksBean());
        }
    }

    private void handleSaveDatBlocksSortResponse(SaveDataBlocksSortResponse response,BlockActionListener listener){
        if(listener != null){
            listener.onLoading();
        }
    }

    private void handleSaveDatBlockStepResponse(GetDataBlockStepResponse response,StepDataCallback listener){
        if(listener != null){
            listener.onStepData(response.getDataBlockStepBean());
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocol, LogicCallback callback, String closerType, Intent data) {
        super.processFailResponse(protocol, callback, closerType, data);
        // Failures map to onEmpty for the two reads and onError for the sort save. In
        // HomeDataBlockManager, onEmpty is what clears the loading flags.
        if(protocol instanceof GetDataBlocksResponse &&  callback instanceof BlocksDataCallback ){
            //获取数据块列表失败
            ((BlocksDataCallback)callback).onEmpty();
        }else if(protocol instanceof SaveDataBlocksSortResponse && callback instanceof BlockActionListener){
            ((BlockActionListener)callback).onError();
        }else if(protocol instanceof GetDataBlockStepResponse && callback instanceof StepDataCallback){
            ((StepDataCallback)callback).onEmpty();
        }

    }


}
