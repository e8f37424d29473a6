/*
 * Response type marked deprecated that exposes a public, mutable ArrayList of Device entities; it
 * extends the base business-logic response and overrides its JSON parse hook.
 */
package gz.calrovia.weidong.logic.device.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.device.database.module.Device;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取已激活设备列表
 *
 */
@Deprecated
public class DeviceListResponse extends BaseBusinessLogicResponse{

	
	public ArrayList<Device> device;
	
	@Override
	protected void parseJsonData(JSONObject data) throws ProtocolException {
	}
}
