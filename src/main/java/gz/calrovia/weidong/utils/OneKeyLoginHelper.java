/*
 * Manages one-key login state in two static fields. init hands the application to a_2.a(). When
 * its listener receives 1022, init marks the helper initialized, and if no user is logged in it
 * makes a second a_2.a() call whose listener result is stored in prefetchStatus.
 * requestOneKeyLogin checks that status first, then calls a_2.a() with two listeners and reports
 * the outcome to a OneKeyCallback. Both methods start with PrivacyConsent.isOneKeyAllowed, and
 * failure codes go through reportErrorCode.
 */
package gz.calrovia.weidong.utils;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.chuanglan.shanyan_sdk.a_2;
import com.chuanglan.shanyan_sdk.e.c;
import com.chuanglan.shanyan_sdk.e.d;
import com.chuanglan.shanyan_sdk.e.f;
import com.chuanglan.shanyan_sdk.e.g;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.login.bean.OnekeyBean;
import gz.calrovia.weidong.utils.privacy.PrivacyConsent;

public class OneKeyLoginHelper {

    /**
     * This flag is set true only inside the 1022 listener. Any init call made before that listener
     * runs passes the guard and calls a_2.a() again.
     */
    private static boolean initialized;
    // -1:未预取号 0:预取号失败 1:预取号成功
    private static int prefetchStatus = -1;

    public static void init(Application context) {
        // Without consent the flag is cleared, so a later call made after consent is given runs
        // the full path again.
        if (!PrivacyConsent.isOneKeyAllowed(context)) {
            initialized = false;
            return;
        }
        if (initialized) {
            return;
        }
        a_2.a().a(context, "YOUR_SHANYAN_APP_ID", new d() {
            @Override
            public void a(int i, String s) {
                Log.i("onekeyLogin", "初始化code=" + i + "result=" + s);
                if (i == 1022) {
                    initialized = true;
                    if (UserManager.getInstance().getLoginUser() == null) {
                        a_2.a().a(new c() {
                            @Override
                            public void a(int i, String s) {
                                Log.i("onekeyLogin", "预取号code=" + i + "result=" + s);
                                // Any result other than 1022 marks the prefetch as failed, which
                                // makes the next requestOneKeyLogin fail without calling a_2.a().
                                if (i != 1022) {
                                    prefetchStatus = 0;
                                    reportErrorCode(i);
                                } else {
                                    prefetchStatus = 1;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public static boolean isPrefetchFailed() {
        return prefetchStatus == 0;
    }

    /**
     * 获取一键登录状态接口
     */
    public static void requestOneKeyLogin(OneKeyCallback callback) {
        if (!PrivacyConsent.isOneKeyAllowed(CalroviaApplication.getInstance())) {
            if (callback != null) {
                callback.onFailure(0, "未授权一键登录");
            }
            return;
        }
        if (isPrefetchFailed()) {
            // The status goes back to -1 before the failure is reported. A failed prefetch
            // therefore blocks a single request, and the following request goes on to call
            // a_2.a().
            prefetchStatus = -1;
            callback.onFailure(0, ResourceUtils.getString7(R.string.mobile_get_fail));
            return;
        }
        a_2.a().a(false, new g() {
            @Override
            public void a(int i, String s) {
                // Results other than 1000 from this first listener go to onFailure and are
                // reported. On 1000 nothing is forwarded here, and the second listener decides
                // success.
                if (i != 1000) {
                    callback.onFailure(i, s);
                    reportErrorCode(i);
                }
                Log.e("onekeyLogin", "getAuthCode=" + i + "result=" + s);
            }
        }, new f() {
            @Override
            public void a(int i, String s) {
                if (i == 1000) {
                    // On 1000, s is parsed with fastjson into an OnekeyBean and passed to
                    // onSuccess.
                    OnekeyBean onekeyBean = JSON.parseObject(s, OnekeyBean.class);
                    callback.onSuccess(i, onekeyBean);
                } else {
                    callback.onFailure(i, s);
                    reportErrorCode(i);
                }
                Log.e("onekeyLogin", "getOneKeyLoginStatus=" + i + "result=" + s);
            }
        });
    }

    public static void reportErrorCode(int i) {
        // Only these three codes are reported, each as an event named register_ followed by the
        // code. Any other code is ignored.
        if (i == 1009) {
            EventReportUtils.reportEvent("register_1009");
        } else if (i == 1020) {
            EventReportUtils.reportEvent("register_1020");
        } else if (i == 1023) {
            EventReportUtils.reportEvent("register_1023");
        }
    }

    public interface OneKeyCallback {
        void onSuccess(int code, OnekeyBean onekeyBean);

        void onFailure(int code, String msg);
    }

}
