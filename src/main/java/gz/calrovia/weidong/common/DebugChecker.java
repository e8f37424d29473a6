/*
 * Decides whether debug-only behaviour applies: true when the app config is in debug mode, when
 * the logged-in user's name contains "..test..", or when the login user id equals one fixed value.
 */
package gz.calrovia.weidong.common;

import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.application.CalroviaApplication;

public class DebugChecker {
    public static final boolean debugEnabled = false;

    public static boolean isDebugOrTestUser() {
        User user = UserManager.getInstance().getLoginUser();
        // The null checks make a missing user or a missing name count as not a test user rather
        // than throw.
        boolean testUser = user != null && user.getName() != null && user.getName().contains("..test..");
        return AppConfig.isDebugMode() || testUser || CalroviaApplication.getLoginUserId2() == 25439400;

    }
}
