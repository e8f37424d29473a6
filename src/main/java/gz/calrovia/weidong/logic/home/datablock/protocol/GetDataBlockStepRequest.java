/*
 * Builds the step summary request with method code 0 and a single long parameter, measurementDate,
 * taken from the constructor argument.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetDataBlockStepRequest extends BaseAppRequest {
    /**
     * 获取数据块步数数据
     */
    public GetDataBlockStepRequest(long measurementDate) {
        setmMethod(0);
        addLongValue("measurementDate", measurementDate);

    }

}
