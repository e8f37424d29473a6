/*
 * Base for activities that host fragments. It swaps fragments in the container from getContainerId
 * and keeps a per-resume request id and a pageId for page event reports. It registers with the
 * application's activity list, applies the saved locale and pins font scale to 1. As the Tencent
 * share listener, it turns share results passed on from onActivityResult into a success or failure
 * toast. Subclasses set pageId in initPageName and may prepare views in setupViews; both run in
 * onCreate before super.onCreate.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.calrovia.common.Logger;
import com.calrovia.jumpaction.utils.IntentArgs;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Map;
import java.util.UUID;

/**
 * Activity基类，带有fragment切换和page记录功能
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements EventReporter, IUiListener {

    protected Context context=this;

    private FragmentManager fragmentManager;

    private BaseFragment currentFragment;

    private boolean resumed;

    /**
     * Set while a switch runs; a switch requested meanwhile returns without doing anything.
     */
    private boolean switching;

    protected String pageId;

    /**
     * Belongs to the fragment now shown. It comes from the hidePrevious argument of the switch
     * that showed it, and is read when the next switch replaces that fragment.
     */
    private boolean hidePreviousFragment = true;

    protected String requestId;

    protected void generateRequestId() {
        // A fresh random UUID, made in onCreate and again on every onResume, so events after each
        // resume carry a new request id.
        requestId = UUID.randomUUID().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupViews();
        initPageName();
        generateRequestId();
        if (savedInstanceState != null) {
            // Drop the saved fragments so they are not restored automatically.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        fragmentManager = getSupportFragmentManager();
        CalroviaApplication.getInstance().addActivity(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the saved locale before anything reads resources
        // through it.
        super.attachBaseContext(LocaleHelper.applyLocaleToContext(newBase));
    }

    /** Runs before the activity is created; screens that set views up this early override it. */
    protected void setupViews() {
    }

    /** Sets pageId, the page name sent with the page's events. */
    protected void initPageName() {
    }

    protected abstract int getContainerId();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down, with no repeats, is offered to the current fragment. When
        // consumeBackPress returns true the key is consumed and the activity does not go back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (consumeBackPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean consumeBackPress() {
        if (currentFragment != null) {
            // The current fragment's needsRefresh() result decides; with no fragment shown the
            // back key is handled normally.
            return currentFragment.needsRefresh();
        }

        return false;
    }

    public void switchFragment(BaseFragment fragment) {
        switchFragment(fragment, true);
    }

    public void switchFragment(BaseFragment fragment, boolean hidePrevious) {
        // Same fragment again, or a switch already in progress: nothing changes.
        if (fragment == this.currentFragment || switching) {
            return;
        }

        switching = true;
        try {
            Logger.log("", "replace fragment " + fragment.getClass().getSimpleName());
            Fragment _fragment = fragmentManager.findFragmentByTag(fragment.getClass().getName());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The outgoing fragment is hidden or removed according to the value given when it was
            // shown, not this call's argument. Example: switchFragment(a, false) then
            // switchFragment(b) removes a.
            if (this.currentFragment != null) {
                if (hidePreviousFragment) {
                    transaction.hide(this.currentFragment);
                } else {
                    transaction.remove(this.currentFragment);
                }
            }
            // A fragment the manager already knows, found by its class-name tag or already added,
            // is just shown. Otherwise it is added to the container, tagged with its simple class
            // name.
            if (_fragment != null) {
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(getContainerId(), fragment, fragment.getClass().getSimpleName())
                        .show(fragment);
            }
            // commitAllowingStateLoss lets a switch made after the state is saved go through
            // instead of throwing.
            transaction.commitAllowingStateLoss();
            this.currentFragment = fragment;
            this.hidePreviousFragment = hidePrevious;
        } catch (Throwable e) {
        }
        // Any throw in the block is swallowed and leaves currentFragment unchanged; the flag is
        // cleared either way.
        switching = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Umeng statistics start here and stop in onPause, paired with the application's resume
        // and background-check calls.
        MobclickAgent.onResume(this);
        CalroviaApplication.onResumeApp();
        generateRequestId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        CalroviaApplication.scheduleBackgroundCheck();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalroviaApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ABEN", "MainShareActivity onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode + " data = " + data);
        // QQ 分享结果回调
        if (requestCode == 10103) {
            // Results with this request code go to the Tencent SDK with this activity as listener,
            // so the outcome can reach onComplete, onError or onCancel below. Every result still
            // goes on to super.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object o) {
        ToastUtils.showResGroupToast(context, R.string.share_success);
    }

    @Override
    public void onError(UiError uiError) {
        Log.e("ABEN", "ShareManager showShareDialog onError errorCode = " + uiError.errorCode + " errorMessage = " + uiError.errorMessage);
        ToastUtils.showResGroupToast(context, R.string.share_failed);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting the font scale before the
        // change is passed on.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Runs on every resources lookup, so the reset is applied again whenever the scale differs
        // from 1. A failed update is dropped, and the scaled resources are returned.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // ignore the font size set in the system settings
        if (configuration.fontScale != 1.0f) {
            try {
                // Only fontScale is reset; the other fields of the configuration are kept.
                Configuration configuration2 = new Configuration(configuration);
                configuration2.fontScale = 1.0f;
                resources.updateConfiguration(configuration2, resources.getDisplayMetrics());
            } catch (Exception e) {
                // no need to handle
            }
        }
        return resources;
    }

    @Override
    public void addEventReport(String eventName) {
        // Same report with no extra fields.
        addEventReport(eventName, null);
    }

    @Override
    public void addEventReport(String eventName, Map<String, Object> extra) {
        // Each event carries this page's pageId and current requestId. It also carries the
        // referring page id and request id, read from the launch intent extras refer_page_id and
        // refer_req_id and empty when absent.
        EventReportUtils.reportPageEvent(pageId, IntentArgs.getString("refer_page_id", getIntent(), ""),
                requestId, IntentArgs.getString("refer_req_id", getIntent(), ""), eventName, extra);
    }

    @Override
    public  void addEventReport(String eventName, String category, Map<String, Object> extra) {
        // Like the two-argument form, but also passes a category, through the named-event report.
        EventReportUtils.reportPageEventWithName(pageId, IntentArgs.getString("refer_page_id", getIntent(), ""),
                requestId, IntentArgs.getString("refer_req_id", getIntent(), ""), eventName, extra, category);
    }
}
