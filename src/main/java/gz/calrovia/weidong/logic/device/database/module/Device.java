/*
 * ORMLite entity for the device table that extends the app's base module but declares no fields of
 * its own.
 */
package gz.calrovia.weidong.logic.device.database.module;

import com.j256.ormlite.table.DatabaseTable;
import com.calrovia.businesslogic.base.database.module.BaseAppModule;

@DatabaseTable(tableName = "device")
public class Device extends BaseAppModule {

    @Override
    public String modulePK() {
        return null;
    }

    @Override
    public Class<?> daoManagerClass() {
        return null;
    }

}
