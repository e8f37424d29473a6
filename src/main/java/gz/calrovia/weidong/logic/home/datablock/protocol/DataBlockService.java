/*
 * Declares the three home data block operations, each answering asynchronously through the passed
 * callback or listener. HomeDataBlocksNetworkManager implements it and HomeDataBlockManager
 * consumes it.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol;

import gz.calrovia.weidong.logic.home.datablock.callback.BlocksDataCallback;
import gz.calrovia.weidong.logic.home.datablock.callback.BlockActionListener;
import gz.calrovia.weidong.logic.home.datablock.callback.StepDataCallback;

import java.util.List;

public interface DataBlockService {

    //获取数据块列表
    void getDataBlocks(BlocksDataCallback blocksDataCallback);

    //保存数据排序
    void saveDataBlockSort(List<String> dataBlocks,  List<String> orderList, BlockActionListener listener);

    //获取步数
    void getDataBlockStep(long preHour, StepDataCallback stepDataCallback);
}
