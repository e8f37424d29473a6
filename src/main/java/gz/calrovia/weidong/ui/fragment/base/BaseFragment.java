/*
 * Base for the app's support-library fragments, with view building split into steps. onCreateView
 * saves the host activity and asks the subclass for createContentView, then onViewCreated runs
 * bindViews and initViews2 in that order unless autoInit is false. A resumed flag and the
 * onVisibilityChanged hook follow resume, pause and hide or show. Event reports go to the saved
 * activity when it implements EventReporter, and that reference lives until onDestroy. On detach,
 * the child fragment manager field of the support Fragment is cleared by reflection.
 */
package gz.calrovia.weidong.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovia.common.Logger;
import com.calrovia.commonlogic.config.AppConfig;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements View.OnClickListener
{

    public Intent intent;
    /**
     * getClass() gives the runtime subclass, so each subclass logs under its own name.
     */
    public String tag = getClass().getName();
    public void logInfo(String info)
    {
        Logger.info(tag, info);
    }

    public void logDebug(String info)
    {
        // Only shows info as a cached toast, and only when AppConfig reports debug mode; nothing
        // is written to Logger.
        if (AppConfig.isDebugMode())
        {
            ToastUtils.showCachedToast(info);
        }
    }

    //判断通知栏是否显示
    public boolean isStatusViewShowing()
    {
        return StatusBarUtils.isNotLeEcoDevice();

    }

    public
    @NonNull
    String getAppString(@StringRes int id)
    {
        // Falls back to an empty string while no application instance exists, so the @NonNull
        // return holds.
        if (CalroviaApplication.getInstance() == null) return "";
        return CalroviaApplication.getInstance().getString(id);
    }

    public int getColor2(@ColorRes int colorId)
    {
        return ResourceUtil.getInstance().getColor4(colorId);
    }

    public int getDimension(int id)
    {
        return ResourceUtil.getInstance().getDimensionPixelSize2(id);
    }

    //region boolean

    public boolean isDebugBuild()
    {
        return LSConstant.registerFlag;
    }

    //endregion

    //region ##初始化页面重写的方法
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews2();

    protected void bindViews(View contentView) {

    }
    //endregion


    public void onReady() {
    }

    public boolean needsRefresh() {
        return false;
    }

    public void onVisibilityChanged(boolean isVisible) {

    }

    protected Activity activity;
    /**
     * A subclass that sets this to false before onViewCreated gets neither bindViews nor
     * initViews2 called for it.
     */
    protected boolean autoInit = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (autoInit)
        {
            bindViews(view);
            initViews2();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Saved before createContentView runs, so the field is already set there; onDestroy sets
        // it back to null.
        activity = getActivity();
        return createContentView(inflater, container, savedInstanceState);
    }

    public boolean hasActivityAndView()
    {
        boolean ready = (getActivity() != null && getView() != null);
        return ready;
    }

    /**
     * Set true in onResume and false in onPause, and also overwritten by onHiddenChanged, so
     * showing a paused fragment makes it true.
     */
    private boolean resumed = false;

    public boolean isPageResumed() {
        return this.resumed;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        resumed = true;
        onVisibilityChanged(true);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        resumed = false;
        onVisibilityChanged(false);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        activity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);

        // Hidden maps to not resumed and shown to resumed, whatever the actual lifecycle state is.
        resumed = !hidden;
        onVisibilityChanged(!hidden);
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        // 清空子FragmentManager，避免分离后继续引用
        try
        {
            // Looks up the private mChildFragmentManager field declared on the support Fragment
            // class and writes null into it for this instance.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e)
        {
            // A missing field or refused access is only printed, and detach carries on.
            e.printStackTrace();
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        } catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    public boolean isActivityGone()
    {
        // True when there is no host activity, or it is finishing or already destroyed.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing())
            return true;
        return false;
    }

    public void reportEvent(String eventKey) {

        // The event is dropped silently when the saved activity is null, finishing, or not an
        // EventReporter; the two methods below apply the same check.
        if((activity != null) && (!activity.isFinishing()) && activity instanceof EventReporter) {
            ((EventReporter)activity).addEventReport(eventKey);
        }
    }

    public void reportEventParams(String eventKey, Map<String, Object> params) {

        if((activity != null) && (!activity.isFinishing()) && activity instanceof EventReporter) {
            ((EventReporter)activity).addEventReport(eventKey, params);
        }
    }

    public void reportEventWithCategory(String category, String eventKey, Map<String, Object> params) {

        if((activity != null) && (!activity.isFinishing()) && activity instanceof EventReporter) {
            ((EventReporter)activity).addEventReport(category, eventKey, params);
        }

    }
}
