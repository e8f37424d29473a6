/*
 * Marks the health status section at index 4 with view type 1003 and saves itself under the login
 * user id. It has no data fields of its own.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.utils.CacheUtils;

import java.io.Serializable;

public class HomeHealthData extends HomeAdapterData implements Serializable, AdapterDataCache<HomeHealthData>{

    private static final long serialVersionUID = 1L;

    @Override
    public int getType() {
        return 1003;
    }

    @Override
    public int index() {
        return INDEX_HEALTH_DATA;
    }

    /** 保存到数据到文件 */
    @Override
    public boolean toCache() {
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), this);
    }

    /** 读取文件接口 */
    @Override
    public HomeHealthData loadCache() {
        // The stored copy is only checked for presence: a hit returns this instance and a miss
        // returns null.
        HomeHealthData b = CacheUtils.getObject(HomeHealthData.class,UserManager.getInstance().getLoginUserId());
        if(b != null) {
            Logger.infoJoined("读取缓存成功");
            return this;
        }
        Logger.infoJoined("读取缓存失败");
        return null;
    }


}
