package gz.calrovia.weidong.application;

/**
 * Session checks for screens that find a manager without its user.
 */
public class AppSessionHelper {

    /** A logged-in user's managers are set up again, as at the end of a login. */
    public static void checkLoginState() {
        if (CalroviaApplication.isLogin()) {
            AppInitializer.initDelayed();
        }
    }
}
