package com.calrovia.share.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.calrovia.share.ShareManager;
import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.LoginParams;
import com.calrovia.share.param.LoginResult;
import com.calrovia.share.param.ShareError;

/**
 * Sign-in through a platform of the share set-up (400 QQ, 401 WeChat, 402 Weibo): opens the
 * platform's action screen and, once it has started, runs the platform's login there. A platform
 * that is not set up or not installed answers at once with error CODE_NOT_INSTALL.
 */
public class LSLoginManager {

    public static void login(final int platformType, final ShareCallback callback) {
        Context context = ShareManager.getInstance().getContext();
        Platform platform = null;
        SparseArray<PlatformFactory> factories = ShareManager.getInstance().getPlatforms();
        for (int i = 0; context != null && i < factories.size(); i++) {
            PlatformFactory factory = factories.valueAt(i);
            if (factory.isSupported(platformType) && factory.isEnabled(platformType)) {
                platform = factory.create(context, platformType);
                break;
            }
        }
        if (platform == null || !platform.isInstalled(context)) {
            callback.onShare(null, LoginResult.ofErrorCode(platformType, ShareError.make(ShareError.CODE_NOT_INSTALL)));
            return;
        }
        final Class activityClass = platform.getActivityClass();
        final Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // the action screen has registered its platform in onCreate
                if (activity.getClass() == activityClass) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    Platform current = ActionManager.getCurrentPlatform();
                    if (current != null) {
                        current.login(activity, platformType, new LoginParams(), callback);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // the screen finds a platform at its start (it closes at once without one)
        ActionManager.prepare(platform, platformType, null);
        context.startActivity(new Intent(context, activityClass)
                .putExtra("KEY_ACTION_TYPE", platformType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
