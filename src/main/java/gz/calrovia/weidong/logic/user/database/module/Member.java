package gz.calrovia.weidong.logic.user.database.module;

import com.calrovia.businesslogic.base.database.module.BaseAppModule;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import gz.calrovia.weidong.logic.user.database.daomanager.impl.MemberDaoManagerImpl;

import org.json.JSONObject;

/**
 * A member of the older user store, read from the member info response and kept under its member
 * id (MemberDaoManagerImpl looks it up by that id as the primary key).
 */
@DatabaseTable(tableName = "member")
public class Member extends BaseAppModule {

    @DatabaseField(columnName = "memberId")
    private String memberId;

    public Member() {
    }

    public Member(JSONObject json) {
        memberId = json.optString("id", null);
    }

    @Override
    public String modulePK() {
        return memberId;
    }

    @Override
    public Class<?> daoManagerClass() {
        return MemberDaoManagerImpl.class;
    }
}
