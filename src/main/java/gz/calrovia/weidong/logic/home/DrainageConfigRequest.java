/*
 * Requests the drainage configuration with method code 1, sending the same fixed key as both
 * resourceKey and templateKey.
 */
package gz.calrovia.weidong.logic.home;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class DrainageConfigRequest extends BaseAppRequest {


    public DrainageConfigRequest() {
        setmMethod(1);
        addStringValue("resourceKey","app_home_delivery_miniprogram");
        addStringValue("templateKey","app_home_delivery_miniprogram");
    }

}
