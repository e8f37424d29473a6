/*
 * Builds the data block list request with method code 0 and no parameters.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetDataBlocksRequest extends BaseAppRequest {
    /**
     * 获取数据块列表数据
     */
    public GetDataBlocksRequest() {
        setmMethod(0);

    }

}
