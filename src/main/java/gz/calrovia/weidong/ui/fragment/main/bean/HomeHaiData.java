/*
 * Wraps the Hai model bean for the home list at index 2 with view type 1011, plus a flag for
 * whether to animate. Unlike the other cached items, it stores only the bean, not itself, under
 * the login user id, and needAnim is never saved.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.home.bean.HomeHaiBean;
import gz.calrovia.weidong.utils.CacheUtils;

public class HomeHaiData extends HomeAdapterData implements AdapterDataCache<HomeHaiData>{

    /** 首页看Hai模型数据 */
    public HomeHaiBean bean;
    public boolean needAnim;

    public HomeHaiData(boolean needAnim){
        this.needAnim = needAnim;
    }

    /**
     * Building with a bean writes that bean to the cache right away and logs whether the write
     * worked.
     */
    public HomeHaiData(HomeHaiBean obj, boolean needAnim) {
        this.bean = obj;
        this.needAnim = needAnim;
        Logger.infoJoined("保存缓存： " + this.toCache());
    }

    public void setData(HomeHaiBean bean) {
        this.bean = bean;
    }

    @Override
    public boolean toCache() {
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), bean);
    }

    @Override
    public HomeHaiData loadCache() {
        // Only the bean is read back. The needAnim value passed to the constructor stays as it
        // was.
        HomeHaiBean b = CacheUtils.getObject(HomeHaiBean.class,UserManager.getInstance().getLoginUserId());
        if(b != null) {
            setData(b);
            Logger.infoJoined("读取缓存成功");
            return this;
        }
        Logger.infoJoined("读取缓存失败");
        return null;
    }

    @Override
    public int getType() {
        return 1011;
    }

    @Override
    public int index() {
        return INDEX_HAI;
    }

}
