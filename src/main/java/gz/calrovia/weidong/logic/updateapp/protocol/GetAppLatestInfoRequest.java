/*
 * Builds the latest-version request with method 1, sending the configured app type, a fixed system
 * type of 1 and the channel stored in preferences.
 */
package gz.calrovia.weidong.logic.updateapp.protocol;

import com.calrovia.commonlogic.config.AppConfig;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.utils.PreferenceUtils;

public class GetAppLatestInfoRequest extends BaseAppRequest {

	public GetAppLatestInfoRequest() {
		this.setmMethod(1);
		this.addValue("appType", AppConfig.getAppType());
		this.addValue("systemType", 1);
		this.addValue("channel", PreferenceUtils.getChannel());
	}
	
}
