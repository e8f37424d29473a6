package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

/**
 * Description : OpenId相关内容监听
 */

public interface OpenIdBindCallback extends DeviceCheckFragment {

    /**
     * 获得openId已注册手机号
     */
    void onOpenIdRegistered(String openId, String mobile, String token);

    /**
     * 获得分享已绑定手机号
     */
    void onOpenIdBound(String mobile, int number);
}
