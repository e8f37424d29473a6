/*
 * Holds the card list for the form habit section, placed at 0x65 with view type 1007, and saves
 * itself under the login user id. loadCache fills this instance from the stored copy instead of
 * returning the copy.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.ui.view.home.formhabit.model.FormHabitCardData;
import gz.calrovia.weidong.utils.CacheUtils;

import java.io.Serializable;
import java.util.List;

public class HomeFormHabitData extends HomeAdapterData implements Serializable, AdapterDataCache<HomeFormHabitData>{

    /**
     * Item kinds within the section: 0 for the header and 1 for each card.
     */
    public static final int HEADER_TYPE = 0x0;
    public static final int FORM_HABIT_CARD_TYPE = 0x1;

    private static final long serialVersionUID = 1L;

    List<FormHabitCardData> formHabitCardDataList;

    public HomeFormHabitData() {
    }

    public List<FormHabitCardData> getFormHabitCardDataList() {
        return formHabitCardDataList;
    }

    public void setFormHabitCardDataList(List<FormHabitCardData> formHabitCardDataList) {
        this.formHabitCardDataList = formHabitCardDataList;
    }

    @Override
    public int getType() {
        return 1007;
    }

    @Override
    public int index() {
        return INDEX_FORM_HABIT;
    }

    /** 保存到数据到文件 */
    @Override
    public boolean toCache() {
        return CacheUtils.putObject(UserManager.getInstance().getLoginUserId(), this);
    }

    /** 读取文件接口 */
    @Override
    public HomeFormHabitData loadCache() {
        HomeFormHabitData data = CacheUtils.getObject(HomeFormHabitData.class,UserManager.getInstance().getLoginUserId());
        if(data != null) {
            // The stored list is taken as it is and may itself be null. On a miss, the current
            // list is left untouched and null is returned.
            formHabitCardDataList = data.getFormHabitCardDataList();
            return this;
        }
        return null;
    }

}
