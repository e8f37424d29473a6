/*
 * ORMLite-mapped row in modulelist_item that links one list to one business module. It stores the
 * module's DAO manager class name and primary key rather than the module itself. getModule turns
 * that pair back into an object by asking BusinessDaoManagerPortal for the manager and loading by
 * key. isModule checks the same pair against a live module. The item's own key joins list id and
 * order, so each position in a list gets a distinct key.
 */
package com.calrovia.businesslogic.modulelist.database.module;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.calrovia.businesslogic.base.database.daomanager.IBaseBusinessDaoManager;
import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModuleWithID;
import com.calrovia.businesslogic.modulelist.database.daomanager.impl.ModuleListItemDaoManagerImpl;
import com.calrovia.businesslogic.portal.BusinessDaoManagerPortal;
import com.calrovia.commonlogic.exception.DaoManagerException;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.io.Serializable;

/**
 * 业务模块列表的中对应的模块记录
 *
 */
@DatabaseTable(tableName = "modulelist_item")
public class ModuleListItem extends BaseBusinessDBModuleWithID
{
    private static final String TAG = "ModuleListItem";

    public static final String COLUMN_NAME_LIST_ID = "list_id";
    public static final String COLUMN_NAME_ORDER = "order";
    public static final String COLUMN_NAME_ITEM_CLASS = "item_dao_class";
    public static final String COLUMN_NAME_ITEM_PK = "item_pk";

    /**
     * Indexed because the item manager finds and deletes rows by this column.
     */
    @DatabaseField(columnName = COLUMN_NAME_LIST_ID, index = true)
    int mListId;

    @DatabaseField(columnName = COLUMN_NAME_ITEM_CLASS)
    String mItemDaoClass;

    @DatabaseField(columnName = COLUMN_NAME_ORDER)
    int mOrder;

    @DatabaseField(columnName = COLUMN_NAME_ITEM_PK)
    String mItemPK;


    public ModuleListItem(){}

    public ModuleListItem(BaseBusinessDBModule module, int listId, String itemDaoClass)
    {
        // prepareData is called on the module before its key is read, the same order isModule
        // uses, so both sides compare keys taken the same way.
        module.prepareData();
        this.setmListId(listId);
        this.setmItemPK(module.getmPK());
        this.setmItemDaoClass(itemDaoClass);
    }

    @Override
    public String modulePK() {
        // List 7 at order 3 gives "7-3". The constructor leaves mOrder at 0, so callers assign it
        // with setmOrder to give each position its own key.
        return String.format("%s-%s", String.valueOf(getmListId()), String.valueOf(getmOrder()));
    }

    @Override
    public Class<?> daoManagerClass() {
        return ModuleListItemDaoManagerImpl.class;
    }

    // 获取实体模块对象
    public BaseBusinessDBModule getModule()
    {
        BaseBusinessDBModule module = null;

        // The lookup uses the stored class name. If no manager is found, dao is null and the
        // method returns null without querying.
        IBaseBusinessDaoManager<BaseBusinessDBModule, Serializable> dao = BusinessDaoManagerPortal
                .getInstance().findByDaoManagerClassName(getmItemDaoClass());

        if (dao != null)
        {
            try {
                module = dao.findByPK(getmItemPK());
            } catch (DaoManagerException e) {
                LSLog.e(TAG, e.getMessage(), e);
            }
        }

        // A missing manager, a lookup exception and an absent row all end here as null, logged
        // with the item's details.
        if (null == module) {
            LSLog.e(TAG, String.format("get module with listitem(%s) fail!", this.toString()));
        }

        return module;
    }

    // 判断给定的业务模块(module)是否指定ListItem的模块
    public boolean isModule(BaseBusinessDBModule module)
    {
        boolean result = false;

        if (null != module && !StringUtil.isEmptyOrNull(this.getmItemPK()))
        {
            // prepareData runs so the module's key is read the same way the constructor read it
            // when the item was built.
            module.prepareData();
            // Both the key and the manager class must match. The module's manager class is turned
            // into a name through the portal, the same form that is stored in mItemDaoClass.
            if (this.getmItemPK().equals(module.getmPK())
                && this.getmItemDaoClass().equals(BusinessDaoManagerPortal.getInstance().getDaoManagerClassName(module.daoManagerClass()))) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("ModuleListItem className=").append(this.getClass().getName());
        sb.append(" ,itemDaoClass=").append(this.getmItemDaoClass());
        sb.append(" ,listid=").append(this.getmListId());
        sb.append(" ,itemPK=").append(this.getmItemPK());
        sb.append(" ,super=").append(super.toString());

        return  sb.toString();
    }

    public int getmListId() {
        return mListId;
    }

    public void setmListId(int mListId) {
        this.mListId = mListId;
    }

    public String getmItemDaoClass() {
        return mItemDaoClass;
    }

    public void setmItemDaoClass(String mItemDaoClass) {
        this.mItemDaoClass = mItemDaoClass;
    }

    public String getmItemPK() {
        return mItemPK;
    }

    public void setmItemPK(String mItemPK) {
        this.mItemPK = mItemPK;
    }

    public int getmOrder() {
        return mOrder;
    }

    public void setmOrder(int mOrder) {
        this.mOrder = mOrder;
    }
}
