/*
 * Covers UserDbHelper for the logged-in user and for managed users, and UserManagerUpgradeHelper
 * for a version 2 file. A User is parsed from JSON with fastjson, saved, selected as current
 * through AccountPrefs and read back with derived age and sex. Managed users are saved in bulk and
 * listed newest first without deleted ones. A hand-built version 2 table is opened through the
 * upgrade helper to check the added columns.
 */
package com.calrovia.component.usermanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONObject;
import com.calrovia.component.usermanager.database.UserDbHelper;
import com.calrovia.component.usermanager.database.entity.ManagedUser;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.usermanager.database.upgrade.UserManagerUpgradeHelper;
import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The user manager's database: the logged-in user as UserManager stores it after login
 * (getUserById reply parsed with fastjson) and reads it back (getLoginUser).
 */
@RunWith(RobolectricTestRunner.class)
public class UserDbHelperTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loggedInUserIsStoredAndReadBack() {
        // Born 30 years and 2 days ago, so the expected age is 30. The two extra days keep the
        // date away from the birthday boundary whatever day the test runs.
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        birthday.add(Calendar.DAY_OF_YEAR, -2);
        String data = "{\"id\":90001,\"name\":\"Ann\",\"mobile\":\"13800000001\",\"sex\":2,\"height\":165.5,"
                + "\"weight\":55.0,\"birthday\":" + birthday.getTimeInMillis() + "}";
        // Parsed the way a server reply is, so field names such as "birthday" in milliseconds must
        // match the entity's.
        User fromServer = JSONObject.parseObject(data, User.class);
        UserDbHelper.saveUser(fromServer);
        // getUser is called with the id read back from AccountPrefs, so the current-user id must
        // be stored first.
        AccountPrefs.setCurrentUserId(90001);

        User user = UserDbHelper.getUser(AccountPrefs.getCurrentUserId());
        assertNotNull(user);
        assertEquals("Ann", user.getName());
        assertEquals(165.5, user.getHeight(), 0.001);
        // The JSON sets sex to 2, which is expected to read as female.
        assertTrue(user.isFemale());
        assertEquals(30, user.getAge());
    }

    @Test
    public void managedUsersLeaveOutDeletedOnesNewestFirst() {
        long owner = 90002;
        // The three rows share an owner and differ in user id and date (1000, 2000, 3000 ms). The
        // third also has its last flag set, and the test treats that flag as deleted.
        ManagedUser older = new ManagedUser(null, 1001L, owner, new Date(1000), 0, true, false);
        ManagedUser newer = new ManagedUser(null, 1002L, owner, new Date(2000), 0, true, false);
        ManagedUser deleted = new ManagedUser(null, 1003L, owner, new Date(3000), 0, true, true);
        UserDbHelper.saveManagedUsers(Arrays.asList(older, newer, deleted));

        List<ManagedUser> users = UserDbHelper.getManagedUsers(owner);
        // 1003 is the newest by date but is left out because it is flagged deleted.
        assertEquals(2, users.size());
        // Newest first: 1002 dated 2000 precedes 1001 dated 1000.
        assertEquals(Long.valueOf(1002L), users.get(0).getUserId());
        assertEquals(Long.valueOf(1001L), users.get(1).getUserId());
    }

    @Test
    public void upgradeFromVersion2AddsTheUnitColumns() {
        String name = "UserManagerV2.db";
        File file = RuntimeEnvironment.getApplication().getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Version 2 schema with only ID and NAME, written directly so the helper finds an old file
        // to upgrade.
        old.execSQL("CREATE TABLE \"USER\" (\"ID\" INTEGER PRIMARY KEY, \"NAME\" TEXT)");
        old.execSQL("INSERT INTO USER (ID, NAME) VALUES (?, ?)", new Object[]{7, "Old"});
        old.setVersion(2);
        old.close();

        UserManagerUpgradeHelper helper = new UserManagerUpgradeHelper(RuntimeEnvironment.getApplication(), name, null);
        Cursor cursor = helper.getWritableDb().rawQuery("SELECT NAME, LENGTH_UNIT, WEIGHT_UNIT FROM USER", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Old", cursor.getString(0));
        // The unit columns added on upgrade read as 0 for the row that existed before them.
        assertEquals(0, cursor.getInt(1));
        assertEquals(0, cursor.getInt(2));
        cursor.close();
        helper.close();
    }
}
