package gz.calrovia.weidong.logic.user.manager;

/**
 * Description : //(用户数量CallBack)
 */

public interface UserCountCallback {
    /**
     * 获取用户数量结果
     */
    void onResultCode(int  code);
}
