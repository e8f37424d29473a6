/*
 * A BaseAppRequest whose only added parameter is the vendor id, sent under the key "id".
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 功能：获取蓝牙设备连接信息请求
 */
public class GetConnectVenderInfoRequest extends BaseAppRequest {

    public GetConnectVenderInfoRequest(String vendorId) {
        super();
        addValue("id", vendorId);
    }
}
