/*
 * Pairs one list-info record with its ordered item records and turns items into the business
 * modules they point at. Its primary key is taken from the list info, so a ModuleList shares its
 * header row's key. Index access is range-checked and returns null instead of throwing. Each get
 * resolves the item again through its DAO manager.
 */
package com.calrovia.businesslogic.modulelist.database.module;

import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.commonlogic.database.module.BaseModule;

import java.util.List;

/**
 * 模块列表类
 *
 */
public class ModuleList extends BaseModule
{
    private ModuleListInfo  mModuleListInfo = null;                     // 模块列表信息
    private List<ModuleListItem> mModuleListItems = null;               // 模块列表中的具体模块集合


    public ModuleList(ModuleListInfo listInfo)
    {
        this.mModuleListInfo = listInfo;
    }

    public ModuleList(ModuleListInfo listInfo, List<ModuleListItem> moduleListItems)
    {
        this.mModuleListInfo = listInfo;
        this.mModuleListItems = moduleListItems;
    }

    public ModuleList(String listKey)
    {
        this.mModuleListInfo = new ModuleListInfo(listKey);
    }

    @Override
    public String getmPK() {
        return modulePK();
    }

    /**
     * The key always follows mModuleListInfo, so setting it here has no effect.
     */
    @Override
    public void setmPK(String mPK) {

    }

    @Override
    public String modulePK() {
        return mModuleListInfo != null ? mModuleListInfo.getmPK() : null;
    }

    public int size()
    {
        return mModuleListItems != null ? mModuleListItems.size() : 0;
    }

    public List<ModuleListItem> getmModuleListItems()
    {
        return mModuleListItems;
    }

    public BaseBusinessDBModule get(int index)
    {
        BaseBusinessDBModule module = null;

        // A null item list, a negative index or one past the end gives null rather than an
        // exception, and so does a null item.
        if (mModuleListItems != null && index < mModuleListItems.size() && index >= 0)
        {
            ModuleListItem item = mModuleListItems.get(index);

            if (null != item)
                module = item.getModule();
        }

        return module;
    }

    /**
     * Resolves every item once and throws the results away. Its only effect is whatever the item
     * lookups do along the way, such as logging failures.
     */
    public void readModulesInAdvance()
    {
        for (int i = 0, length=size(); i < length; i++)
        {
            get(i);
        }
    }

    public BaseBusinessDBModule getFirst()
    {
        return get(0);
    }

    public BaseBusinessDBModule getLast()
    {
        int size = size();
        // On an empty list, size is 0 and get rejects index -1, so null comes back.
        return get(size - 1);
    }

    public ModuleListInfo getmModuleListInfo() {
        return mModuleListInfo;
    }

    public void setmModuleListInfo(ModuleListInfo mModuleListInfo) {
        this.mModuleListInfo = mModuleListInfo;
    }

    public void setmModuleListItems(List<ModuleListItem> mModuleListItems) {
        this.mModuleListItems = mModuleListItems;
    }

    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ModuleListInfo:").append(mModuleListInfo);
        stringBuilder.append(", items count:").append(size());

        return stringBuilder.toString();
    }
}
