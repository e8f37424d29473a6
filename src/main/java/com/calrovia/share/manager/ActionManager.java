package com.calrovia.share.manager;

import android.app.Activity;
import android.util.SparseArray;

import com.calrovia.share.ShareManager;
import com.calrovia.share.model.BasePlatform;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.ShareContent;

import java.lang.ref.WeakReference;

/**
 * The share/sign-in action screen (BaseActionActivity) now open and the platform it runs for,
 * made by the factory of the set-up that supports the screen's action type.
 */
public class ActionManager {

    private static WeakReference<Activity> currentActivity;
    private static Platform currentPlatform;
    private static ShareContent pendingContent;

    /** LSShareManager.share: the platform that runs the next action screen and the content it shares. */
    static void prepare(Platform platform, int actionType, ShareContent content) {
        currentPlatform = platform;
        pendingContent = content;
    }

    public static void registerActivity(Activity activity, int actionType) {
        currentActivity = new WeakReference<>(activity);
        if (currentPlatform != null && pendingContent != null) {
            ShareContent content = pendingContent;
            pendingContent = null;
            currentPlatform.share(activity, actionType, content);
            return;
        }
        currentPlatform = null;
        SparseArray<PlatformFactory> factories = ShareManager.getInstance().getPlatforms();
        for (int i = 0; i < factories.size(); i++) {
            PlatformFactory factory = factories.valueAt(i);
            if (factory.isSupported(actionType)) {
                currentPlatform = factory.create(activity, actionType);
                return;
            }
        }
    }

    public static void unregisterActivity(Activity activity) {
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity = null;
            if (currentPlatform != null) {
                currentPlatform.onDestroy();
            }
            currentPlatform = null;
        }
    }

    public static Platform getCurrentPlatform() {
        return currentPlatform;
    }

    /** The user left the action screen without a result: the platform reports a cancel. */
    public static void notifyCancel() {
        if (currentPlatform instanceof BasePlatform) {
            ((BasePlatform) currentPlatform).onCancel2();
        }
    }
}
