package com.calrovia.share.manager;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.calrovia.share.ShareManager;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.ui.BaseActionActivity;
import com.calrovia.share.util.ShareValidator;

/**
 * Entry of the share library: sends a ShareContent to a share target (300 QQ, 302/303 WeChat,
 * 306 Weibo, 308 clipboard, 309 local save...) through the platform of the set-up that supports
 * it, and tells whether a client (factory count: 100, 101, 103...) is on the phone.
 */
public class LSShareManager {

    /** The target has no platform in the set-up, or its client is missing: reported as an error. */
    public static void share(int target, ShareContent content, StateListener listener) {
        Context context = ShareManager.getInstance().getContext();
        PlatformFactory factory = findFactory(target);
        Platform platform = context == null || factory == null ? null : factory.create(context, target);
        if (platform == null) {
            listener.onState(null, ShareResult.ofContentError(target, content, ShareError.make(ShareError.CODE_ERORR_INIT)));
            return;
        }
        platform.setCallback(listener);
        if (!platform.isInstalled(context)) {
            listener.onState(null, ShareResult.ofContentError(target, content, ShareError.make(ShareError.CODE_NOT_INSTALL)));
            return;
        }
        ActionManager.prepare(platform, target, content);
        Class activityClass = platform.getActivityClass() != null ? platform.getActivityClass() : BaseActionActivity.class;
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("KEY_ACTION_TYPE", target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isClientInstalled(int client) {
        Context context = ShareManager.getInstance().getContext();
        SparseArray<PlatformFactory> factories = ShareManager.getInstance().getPlatforms();
        for (int i = 0; i < factories.size(); i++) {
            PlatformFactory factory = factories.valueAt(i);
            if (factory.getCount() == client) {
                Platform platform = factory.create(context, client);
                return platform != null && platform.isInstalled(context);
            }
        }
        return false;
    }

    /** A platform of the set-up serves the channel and its client is installed. */
    public static boolean isPlatformAvailable(int channel) {
        int client = ShareValidator.findChannelId(channel);
        return client != -1 && isClientInstalled(client);
    }

    private static PlatformFactory findFactory(int target) {
        SparseArray<PlatformFactory> factories = ShareManager.getInstance().getPlatforms();
        for (int i = 0; i < factories.size(); i++) {
            if (factories.valueAt(i).isSupported(target)) {
                return factories.valueAt(i);
            }
        }
        return null;
    }
}
