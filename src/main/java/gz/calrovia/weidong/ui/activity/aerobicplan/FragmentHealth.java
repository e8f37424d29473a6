/*
 * Shows the aerobic plan entry tab: a list of supported devices, with any row matching the active
 * Bluetooth device marked, and a join bar shown when no current program record exists. Scrolling
 * slides the join bar out by the width of its button and count text. A delayed runnable slides it
 * back once scrolling has paused for about 400 ms. lastScrollTime is the state shared by expand
 * and collapse that tells them whether the bar is out. Tapping the bar asks the exercise program
 * manager whether the user qualifies, and the ProgramLoadCallback methods close the loading dialog
 * and then either show a message or open BaseInfoActivity.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.preference.ProgramPreference;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramLoadCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.PermissionDeviceBean;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentHealth extends BaseFragment implements ProgramLoadCallback {
    private View rootView;
    private LinearLayout deviceLayout;
    private View joinLayout;
    private View joinButton;
    private ImageView joinIcon;
    /**
     * Distance the join bar slides by. expand sets it and collapse reuses it as its start value,
     * so collapse moves back by whatever expand last measured.
     */
    private int translationDistance;
    ObjectAnimator expandAnimator;
    ObjectAnimator collapseAnimator;
    private TextView countText;
    private NestedScrollView scrollView;
    /**
     * Holds -1 while the bar is at rest. Once a slide-out has begun it holds the time of the
     * latest qualifying scroll, and only the end of collapse resets it to -1.
     */
    private long lastScrollTime = -1;
    /**
     * Collapses only if no qualifying scroll has been recorded in the last 390 ms. A scroll at
     * t=1000 posts this for about t=1400, elapsed 400 >= 390, so the bar collapses. A further
     * scroll at t=1200 removes that post and schedules a new one.
     */
    private Runnable collapseRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - lastScrollTime >= 390) {
                collapse();
            }
        }
    };

    @Override
    protected void initViews2() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. When it is reused it is first detached
        // from its old parent, because Android throws if a view that already has a parent is added
        // to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_health, container, false);
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    @Override
    protected void bindViews(View convertView) {
        joinButton= rootView.findViewById(R.id.tvJoin);
        countText= convertView.findViewById(R.id.tvCount);
        joinLayout = convertView.findViewById(R.id.llJoinLayout);
        joinLayout.setOnClickListener(this);
        joinIcon = convertView.findViewById(R.id.iv_join);
        joinIcon.setOnClickListener(this);
        deviceLayout = convertView.findViewById(R.id.ll_device);
        scrollView = convertView.findViewById(R.id.scrollview);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldx, int oldy) {
                // Only scroll steps of 5 to 300 px per event count, so tiny jitters and large
                // jumps don't move the bar.
                int distance=Math.abs(oldy-y);
                if(distance>=5&&distance<=300){
                    // expand runs before lastScrollTime is set, and it animates only while
                    // lastScrollTime is still -1. So only the first qualifying scroll of a cycle
                    // starts the slide-out, and later scrolls just refresh the timer.
                    expand();
                    lastScrollTime = System.currentTimeMillis();
                    // Removing the pending collapse before reposting keeps exactly one collapse
                    // scheduled, 400 ms after the latest scroll.
                    scrollView.removeCallbacks(collapseRunnable);
                    scrollView.postDelayed(collapseRunnable, 400);
                }

            }
        });
    }

    private void expand() {
        //已处于展开过程中时不响应
        if(lastScrollTime>0){
            return;
        }
        expandAnimator = null;
        if(expandAnimator==null){
            // Measured at expand time from the current widths of the join button and count text,
            // e.g. a 120 px button and 80 px text give 200 px.
            translationDistance=joinButton.getWidth()+countText.getWidth()+ DisplayUtils.dp2px(getContext(),0);
            expandAnimator = new ObjectAnimator();
            expandAnimator =ObjectAnimator.ofFloat(joinLayout, "translationX", 0f,translationDistance);
            expandAnimator.setDuration(400);
            expandAnimator.removeAllListeners();
            expandAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Rotation 180 flips the arrow while the bar is out, and collapse sets it back
                    // to 0.
                    joinIcon.setRotation(180);
                    //滑动结束后展开结束  重新发送下滚动到消失的通知
                    scrollView.removeCallbacks(collapseRunnable);
                    scrollView.postDelayed(collapseRunnable, 400);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        expandAnimator.start();
    }

    private void collapse() {
        //未处于展开状态时不响应
        if(lastScrollTime<0){
            return;
        }
        collapseAnimator = null;
        if(collapseAnimator==null){
            collapseAnimator = new ObjectAnimator();
            // Animates from the stored distance back to 0, so it depends on expand having set
            // translationDistance first.
            collapseAnimator =ObjectAnimator.ofFloat(joinLayout, "translationX", translationDistance,0f);
            collapseAnimator.setDuration(400);
            collapseAnimator.removeAllListeners();
            collapseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                    joinIcon.setRotation(0);
                    // Only when the slide-back finishes does the bar count as at rest. expand
                    // ignores scrolls until then, and the next one after this can slide the bar
                    // out again.
                    lastScrollTime =-1;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        collapseAnimator.start();
    }

    public void showPermissionDevices(List<PermissionDeviceBean> list) {
        // Returns early when the fragment is not attached, since inflating rows and reading
        // resources need a context. A null deviceLayout also makes this a no-op.
        if (getContext() == null) return;
        if (deviceLayout != null) {
            // Rows are rebuilt from scratch on each call, so repeated onResume calls don't stack
            // duplicates. A null or empty list leaves the section empty.
            deviceLayout.removeAllViews();
            if (list != null && list.size() > 0) {
                for (PermissionDeviceBean item : list) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_aerobic, null);
                    TextView name = (TextView) view.findViewById(R.id.tvNeedDeviceName);
                    ImageView icon = view.findViewById(R.id.ivDevicePic);
                    ImageView ivSign = view.findViewById(R.id.iv_current_device);
                    ImageUtils.displayImage2(item.getPicture(), icon);
                    name.setText(item.getName());
                    //判断当前连接的设备
                    Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
                    if (device != null) {
                        com.calrovia.component.devicemanager.constant.SaleType saleType = com.calrovia.component.devicemanager.manager.convert.DeviceUtils.getSaleType(device.getModel(), "");
                        com.calrovia.component.devicemanager.constant.SaleType saleType1 = com.calrovia.component.devicemanager.manager.convert.DeviceUtils.getSaleType(item.getModel(), "");
                        if (saleType == saleType1) {
                            ivSign.setVisibility(View.VISIBLE);
                            icon.setBackground(getResources().getDrawable(R.drawable.shape_rect_ecg_blue));
                        }
                    }
                    deviceLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null record for argument 1 shows the join bar with the count kept in
        // ProgramPreference. Any record hides it. The device list is reloaded on every resume.
        if (LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1) == null) {
            joinLayout.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.join_program, String.valueOf(ProgramPreference.getAerobicsCount())));
        } else {
            joinLayout.setVisibility(View.GONE);
        }
        loadPermissionDevices();
    }

    public void loadPermissionDevices() {
        // The stored value is a Gson JSON array of PermissionDeviceBean. If it parses to null or
        // an empty list, nothing is redrawn and the previous rows stay.
        String deviceListJson = ProgramPreference.getString("key_permission_device_list", "");
        //当前需授权设备列表显示
        if (!TextUtils.isEmpty(deviceListJson)) {
            List<PermissionDeviceBean> deviceList = new Gson().fromJson(deviceListJson, new TypeToken<List<PermissionDeviceBean>>() {
            }.getType());
            if (deviceList != null && deviceList.size() > 0) {
                showPermissionDevices(deviceList);
            }
        } else {
            // With nothing stored, two built-in entries with empty model strings are shown, and
            // their models go through getSaleType like stored ones.
            List<PermissionDeviceBean> deviceList = new ArrayList<>();
            deviceList.add(new PermissionDeviceBean(getAppString(R.string.devicename_m3),"drawable://2131559269", ""));
            deviceList.add(new PermissionDeviceBean(getAppString(R.string.devicename_m5),"drawable://2131559273", ""));
            showPermissionDevices(deviceList);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==(R.id.llJoinLayout)) {
            // The loading dialog shown here is closed by resetDialogs in whichever callback the
            // manager calls.
            DialogHelper.getInstance().showLoading(activity);
            LogicServices.getInstance().getExerciseProgramManager().isQualifyingProgram(this);
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_plan_join");
        }
    }

    @Override
    public void onProgramDetail(int detailCode, String details, String extraJson) {
        // Dialogs are reset before the attachment check so the loading dialog closes even if the
        // fragment has gone. Past that check, nothing touches the activity unless the fragment is
        // still added.
        DialogHelper.getInstance().resetDialogs();
        if (!isAdded() || isDetached()) return;
        //返回码为2时仅弹窗提示，不进行页面跳转
        if (detailCode == 2) {
            if (TextUtils.isEmpty(details)) {
                // A null message is swapped for an empty string before it goes to the dialog
                // builder.
                details = "";
            }
            // Both branches show the same message dialog. Only when isAppRunning is false does the
            // confirm button get a listener that resets dialogs.
            if (CalroviaApplication.isAppRunning()) {
                CommonDialog dialog = new CommonDialog.Builder(activity)
                        .setMessage(details)
                        .setConfirmText(getString(R.string.I_know))
                        .build();
                DialogHelper.getInstance().showCustomDialog(dialog);
            } else {
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                };
                CommonDialog dialog = new CommonDialog.Builder(activity)
                        .setMessage(details)
                        .setConfirmText(getString(R.string.I_know))
                        .setConfirmListener(onClickListener)
                        .build();
                DialogHelper.getInstance().showCustomDialog(dialog);
            }
            return;
        }
        // Any code other than 2 moves on to BaseInfoActivity.
        Intent intent = BaseInfoActivity.newIntent(activity);
        startActivity(intent);
    }

    @Override
    public void onProgramStatus(int programCode, String programMsg) {
        // A status reply only closes the loading dialog and toasts the message, and the page stays
        // as it is.
        DialogHelper.getInstance().resetDialogs();
        ToastUtils.showTextToast(programMsg);
    }
}
