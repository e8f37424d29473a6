package gz.calrovia.weidong.logic.webview.delegate;

import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;

/**
 * 企业群组接口
 */
public interface IEnterpriseGroupJsDelegate extends BaseJsDelegate {

    /**
     * 加入企业群
     */
    void onJoinEnterpriseGroupSucceed(EnterpriseGroupInfo info);

    /**
     * 退出企业群
     *
     * @param groupId
     */
    void onQuiteEnterpriseGroupSucceed(String groupId);
}
