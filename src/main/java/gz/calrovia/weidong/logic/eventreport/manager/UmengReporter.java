/*
 * Sends analytics events to MobclickAgent on a background thread that is started on first use, so
 * the reporting call returns after queueing the work.
 */
package gz.calrovia.weidong.logic.eventreport.manager;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengReporter {
    private static String TAG = "UmengManager";
    private HandlerThread handlerThread;
    private volatile Handler handler;

    /**
     * Double-checked locking: the volatile field makes a fully built Handler visible to other
     * threads, and the class-wide lock ensures concurrent first calls start only one thread per
     * instance.
     */
    public Handler getHandler() {
        if (handler == null) {
            synchronized (UmengReporter.class) {
                if (handler == null) {
                    handlerThread = new HandlerThread(UmengReporter.class.getName());
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }

        }
        return handler;
    }

    public void reportEvent(final Context context, final String eventId) {
        // A null context or empty event id drops the event before anything is queued.
        if (context == null || TextUtils.isEmpty(eventId)) {
            return;
        }
        // Errors from posting are swallowed and errors inside MobclickAgent are printed, so
        // reportEvent does not throw to its caller.
        try {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        MobclickAgent.onEvent(context, eventId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * No argument checks run here, and params is read later on the handler thread rather than at
     * call time, so the map passed in should not be changed afterwards.
     */
    public void reportEventWithParams(final Context context, final String eventId, final HashMap<String, String> params) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {

                try {
                    MobclickAgent.onEvent(context, eventId, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
