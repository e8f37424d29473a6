/*
 * Declares the manager contract for business modules. It adds two save entry points that accept
 * any business module, or a list of them, rather than only T, each steered by flags for database
 * writes, replacing existing entries and asynchronous execution.
 */
package com.calrovia.businesslogic.base.database.daomanager;

import com.calrovia.businesslogic.base.database.module.BaseBusinessDBModule;
import com.calrovia.commonlogic.database.daomanager.IBaseDaoManager;

import java.io.Serializable;
import java.util.List;

/**
 * DaoManager的基类接口
 * 
 */
public interface IBaseBusinessDaoManager<T extends BaseBusinessDBModule, PK extends Serializable> extends
        IBaseDaoManager<T, PK> {
    public abstract BaseBusinessDBModule createOrUpdateModuleCommon(BaseBusinessDBModule module, boolean ifSaveInDB,
            boolean ifExistReplace, boolean ifAsync);

    /**
     * Elements are typed as the general business module, so one list may hold modules that belong
     * to different managers.
     */
    public abstract List<BaseBusinessDBModule> createOrUpdateModulesCommon(List<BaseBusinessDBModule> modules,
            boolean ifSaveInDB, boolean ifExistReplace, boolean ifAsync);
}
