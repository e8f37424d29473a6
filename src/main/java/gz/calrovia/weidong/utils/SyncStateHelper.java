package gz.calrovia.weidong.utils;

/**
 * Sync state of the weight records: whether the user's first full sync is still to come, kept per
 * user in the app's preferences (PreferenceUtils).
 */
public class SyncStateHelper {

    private static String firstSyncKey() {
        return "weight_first_sync_" + gz.calrovia.weidong.application.CalroviaApplication.getLoginUserId2();
    }

    public static void setFirstSync(boolean firstSync) {
        PreferenceUtils.putLong(firstSyncKey(), firstSync ? 1L : 0L);
    }
}
