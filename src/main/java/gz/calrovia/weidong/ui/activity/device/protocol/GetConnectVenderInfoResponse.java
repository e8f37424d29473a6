/*
 * Parses a response body into an LSEDeviceVenderInfo and checks it with validate(true).
 * parseJsonData builds the object only for a non-null body, copying four string values by key
 * through JsonUtil.getString. getLSEDeviceVenderInfo returns that object, or null when nothing was
 * parsed.
 */
package gz.calrovia.weidong.ui.activity.device.protocol;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceVenderInfo;

import org.json.JSONObject;

/**
 * 功能：获取蓝牙设备连接信息响应
 */
public class GetConnectVenderInfoResponse extends BaseBusinessLogicResponse{

    private LSEDeviceVenderInfo info;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if(jsonObject != null) {
            info = new LSEDeviceVenderInfo();
            info.setVendorId(JsonUtil.getString(jsonObject,"id"));
            info.setVendorKey(JsonUtil.getString(jsonObject,"name"));
            info.setVendorName(JsonUtil.getString(jsonObject,"phone"));
            info.setVendorLogoUrl(JsonUtil.getString(jsonObject,"address"));
        }
    }

    public LSEDeviceVenderInfo getLSEDeviceVenderInfo(){
        return info;
    }

    /**
     * Expects parseJsonData to have run on a non-null body, since validate is called on info
     * directly.
     */
    @Override
    public boolean checkParsingValidly() {
        return info.validate(true);
    }
}
