/*
 * Static start-up helpers. initDelayed waits 500 ms on the main handler, then sets up the weight
 * and sleep managers for the logged-in user and pushes user info to the sport device manager.
 * setDebugMode turns several loggers on or off based on the login user's name. initJumpAction
 * registers a default jump-action handler. cleanPictureCache deletes picture folders one time
 * each, guarded by preference flags. The weight path forwards "weight-maching" messages to the
 * weight manager and copies new weight records into the cached login user.
 */
package gz.calrovia.weidong.application;

import android.content.Context;

import com.calrovia.ble.business.log.BleDebugLogger;
import com.calrovia.common.Logger;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.sleep.manager.SleepManager;
import com.calrovia.component.sleep.manager.SleepUserInfo;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.handler.impl.DefaultJumpActionHandler;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.io.File;

import org.json.JSONObject;

public class AppInitializer {

    /**
     * Each call registers a new DefaultJumpActionHandler with the JumpActionManager singleton; the
     * context argument is not read.
     */
    public static void initJumpAction(Context context) {
        DefaultJumpActionHandler jumpActionListener = new DefaultJumpActionHandler();
        JumpActionManager.getInstance().register(jumpActionListener);
    }

    public static void setDebugMode(User loginUser) {
        if (loginUser != null) {
            // Debug output is on only when the name contains "..test"; getName() must not be null,
            // or contains throws.
            if (loginUser.getName().contains("..test")) {
                Logger.openLog();
                com.calrovia.component.devicemanager.util.Logger.enabled = true;
                BleDebugLogger.openPrintMessage();
            } else {
                Logger.closeLog();
                com.calrovia.component.devicemanager.util.Logger.enabled = false;
                BloodSugarLogger.enabled = false;
                BleDebugLogger.cancelPrintMessage();
            }
        } else {
            // With no user, the same loggers are turned off as for a user without a test name.
            Logger.closeLog();
            BleDebugLogger.cancelPrintMessage();
            com.calrovia.component.devicemanager.util.Logger.enabled = false;
            BloodSugarLogger.enabled = false;
        }
    }

    public static void initDelayed() {
        // The order is weight, then sleep, then device user info, all on the main thread 500 ms
        // after this call.
        ApplicationHolder.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //初始化体重
                initWeightManager();
                //初始化睡眠
                initSleepManager();
                //设置用户信息
                LogicServices.getInstance().getSportDeviceManager().setDeviceUserInfo();
            }
        }, 500);
    }

    /**
     * A single shared delegate, so each registration in initWeightManager adds this same object
     * rather than a new one.
     */
    private static MessageDelegate weightMatchListener = new MessageDelegate() {
        @Override
        public void onReceiveMessage(String from, boolean success, JSONObject obj) {
            // The tag is checked inside as well as at registration; from must be non-null or
            // equals throws.
            if (from.equals("weight-maching")) {
                LogicServices.getInstance().getWeightManager().onReceiveMessage(success, obj);
            }
        }
    };

    private static void initWeightManager() {
        // Registered before the login check, so weight messages are forwarded even when no user is
        // logged in.
        LogicServices.getInstance().getMessageManager().addDelegate("weight-maching", weightMatchListener);
        User user = null;
        WeightUserInfo weightUserInfo = null;
        if (UserManager.getInstance().isLogin()) {
            user = UserManager.getInstance().getLoginUser();
        }
        // weightUserInfo stays null when nobody is logged in, and the init call below is then
        // skipped.
        if (user != null) {
            weightUserInfo = new WeightUserInfo(user.getId(), user.getClientId(), user.getSex(), user.getHeight(), user.getWeight(), user.getBirthday(), user.getWaist(), user.getAge());
        }
        //初始化体重秤模块
        LogicServices.getInstance().getWeightManager().setCanUploadData(new WeightManager.UploadDataListener() {
            @Override
            public boolean canUpload() {
                // This always allows upload, so this listener never holds weight data back.
                return true;
            }
        });
        if (null != weightUserInfo) {
            try {
                LogicServices.getInstance().getWeightManager().init(weightUserInfo, true, new WeightManager.WeightUpdateListener() {
                    @Override
                    public void onWeightUpdated(long l, WeightRecord weightRecord) {
                        // The device manager gets every new weight, even one equal to the stored
                        // user weight.
                        BleDeviceManager.getInstance().updateWeight(l, weightRecord.getWeight().doubleValue());
                        User loginUser = UserManager.getInstance().getLoginUser();
                        // Saves and syncs only when the value changed. For example, a stored 70.0
                        // with a record of 70.5 updates and syncs, while a record of 70.0 does
                        // nothing more.
                        if (loginUser != null && loginUser.getWeight() != weightRecord.getWeight().doubleValue()) {
                            loginUser.setWeight(weightRecord.getWeight());
                            UserManager.getInstance().syncUserInfoToDeviceManager(loginUser);
                        }
                    }
                });
            } catch (Exception e) {
                // Exceptions from init are caught here, so the delayed runnable still goes on to
                // initSleepManager.
                e.printStackTrace();
            }

        }
    }

    private static void initSleepManager() {
        // A new anonymous delegate is created on each call; it clears local sleep results when a
        // merge-user message arrives.
        LogicServices.getInstance().getMessageManager().addDelegate("init_sleep_for_merge_user", new MessageDelegate() {
            @Override
            public void onReceiveMessage(String event, boolean isErrorMsg, JSONObject obj) {
                if ("init_sleep_for_merge_user".equals(event)) {
                    LogicServices.getInstance().getSleepManager().clearLocalResult();
                }
            }
        });
        LogicServices.getInstance().getSleepManager().setSleepUploadListener(new SleepManager.SleepUploadListener() {
            @Override
            public boolean canUpload() {
                // Sleep upload is allowed only while LogicServices.isSupported() returns true.
                return LogicServices.isSupported();
            }

        });

        // Unlike the weight path, isLogin is not checked here; a non-null user must also have a
        // non-null id, or longValue throws.
        User user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            SleepUserInfo sleepUserInfo = new SleepUserInfo(user.getId().longValue(), user.getClientId(), user.getSex(), user.getHeight(), user.getWeight(), user.getBirthday(), user.getWaist(), user.getAge());
            LogicServices.getInstance().getSleepManager().init(sleepUserInfo);
        }
    }

    /**
     * 清理图片缓存的临时数据
     */
    public static void cleanPictureCache() {
        // The default "false" means cleanup runs until the flag is stored; parseBoolean treats any
        // value other than "true" (case-insensitive) as false.
        if (!Boolean.parseBoolean(PreferenceUtils.getPref("isDeletePic_2_3", "false"))) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    LogFileUtils.deleteFile(new File(LogFileUtils.getPicDir()));
                }
            }.start();
            // The flag is written right after the thread starts, not when deletion ends, so each
            // cleanup is tried at most once, even if the process stops partway through.
            PreferenceUtils.putPref("isDeletePic_2_3", "true");
        }

        // On a first run both flags are unset, so two threads each delete the picture folder, and
        // the second also deletes the sleep picture folder.
        if (!Boolean.parseBoolean(PreferenceUtils.getPref("isDeletePic_2_5", "false"))) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    LogFileUtils.deleteFile(new File(LogFileUtils.getPicDir()));
                    LogFileUtils.deleteFile(new File(LogFileUtils.getSleepPicDir()));
                }
            }.start();
            PreferenceUtils.putPref("isDeletePic_2_5", "true");
        }
    }

}
