/*
 * Marks the data block sort position (0x64) in the home list with view type 1006, and saves and
 * loads itself through CacheUtils under the login user id. It carries no fields of its own.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.utils.CacheUtils;

import java.io.Serializable;

public class HomeDataBlockSortData extends HomeAdapterData implements Serializable, AdapterDataCache<HomeDataBlockSortData> {

    private static final long serialVersionUID = 1L;

    public HomeDataBlockSortData() {

    }

    @Override
    public int getType() {
        return 1006;
    }

    @Override
    public int index() {
        return INDEX_DATA_BLOCK_SORT;
    }

    /** 保存到数据到文件 */
    @Override
    public boolean toCache() {
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), this);
    }

    /** 读取文件接口 */
    @Override
    public HomeDataBlockSortData loadCache() {
        HomeDataBlockSortData data = CacheUtils.getObject(HomeDataBlockSortData.class,UserManager.getInstance().getLoginUserId());
        if(data != null) {
            Logger.infoJoined("读取缓存成功");
            // A non-null return only means a copy exists for this user. The instance returned is
            // this one, unchanged, not the copy that was read.
            return this;
        }
        Logger.infoJoined("读取缓存失败");
        return null;
    }
}
