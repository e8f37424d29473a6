package gz.calrovia.weidong.logic.lsclass.manager;

import gz.calrovia.weidong.logic.lsclass.callback.LSClassCallback;
import gz.calrovia.weidong.logic.lsclass.callback.LSClassMyCallback;

/**
 * 乐学模块提供的所有方法
 */
public interface LSClassApi {
    /**
     * 获取乐学首页信息
     */
    public void getMainClassInfo(LSClassCallback callback);

    /**
     * 获取我的课程信息
     */
    public void getMyClassInfo(int pageNum, int pageSize, int type, LSClassMyCallback callback);
}
