/*
 * Tips row at index 3, view type 1002, holding a list of tip entries that starts empty rather than
 * null.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import gz.calrovia.weidong.logic.home.bean.HomeTipsInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeTipsData extends HomeAdapterData {

    public List<HomeTipsInfo> list = new ArrayList<>();

    @Override
    public int getType() {
        return 1002;
    }

    @Override
    public int index() {
        return HomeAdapterData.INDEX_TIPS;
    }

}
