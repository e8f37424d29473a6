/*
 * Holds the dynamic home tab list, with TabDynamicBean as the element class; setDataList stores
 * the given list as items by a cast, without copying it.
 */
package gz.calrovia.weidong.logic.home.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

import java.util.Collections;
import java.util.List;

public class HomeTabBean extends BaseBean {

    public List<TabDynamicBean> items;

    @Override
    public Class<?> elementType() {
        return TabDynamicBean.class;
    }

    @Override
    public void setDataList(List<?> list) {
        this.items = (List<TabDynamicBean>)list;

    }

    @Override
    public String toString() {
        return "HomeTabBean{" +
                "items=" + items +
                '}';
    }

    /**
     * Sorts the stored list in place by pos on each call, so items itself is reordered; a null or
     * empty list is returned as it is.
     */
    public List<TabDynamicBean> getItems() {
        if(items != null && items.size() > 0) {
            Collections.sort(items);
        }
        return items;
    }
}
