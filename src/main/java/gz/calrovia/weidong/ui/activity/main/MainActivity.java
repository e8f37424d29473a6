/*
 * Runs the app's main screen: a four-page pager switched by four bottom tab labels, plus a chain
 * of start-up tasks. onCreate starts push, binds views (initViews) and loads tab colours and icons
 * (initDatas) before selecting tab 0, because setCurrentFragmentSelect reads all of those fields.
 * It then starts the device manager, asks for location permission, uploads pending weight records,
 * starts the network listener, checks for app and pedometer firmware updates, signs the user in to
 * analytics and may offer to bind a device. Tab clicks go through setCurrentFragmentSelect, and
 * onDestroy stops the network listener started here.
 */
package gz.calrovia.weidong.ui.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.interfaces.CheckFirmwareCallback;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.updateapp.UpdateDelegate;
import gz.calrovia.weidong.ui.activity.base.BaseFragmentActivity;
import gz.calrovia.weidong.ui.activity.device.ota.DeviceCheckActivity;
import gz.calrovia.weidong.ui.activity.device.ota.HintUpgradeDialog;
import gz.calrovia.weidong.ui.activity.mine.BindDeviceDialog;
import gz.calrovia.weidong.utils.DialogUtil;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Static, so shared by every instance; the update callback sets it to true whenever the status
     * is 0, even when the version was ignored and no dialog appeared.
     */
    public static boolean isPrompt = false;

    /**
     * The flag travels under EXTRA_DATA and is read back by checkIsFirstUse, which treats a
     * missing extra as false.
     */
    public static Intent makeIntent(Context mContext, boolean isFirstUsed) {
        return new Intent(mContext, MainActivity.class).putExtra(EXTRA_DATA, isFirstUsed);
    }

    private static String EXTRA_DATA = "extra_data";

    /******
     * 界面控件
     ****/
    private MainViewPager mViewPager;// 每个页面的视图
    private MainViewPageAdapter mViewPagerAdapter;     //ViewPage的适配器

    private TextView tv_main;
    private TextView tv_groups;
    private TextView tv_activities;
    private TextView tv_mine;


    /**
     * Request code that onRequestPermissionsResult matches to recognise the location request made
     * in mayRequestLocation.
     */
    private static final int REQUEST_FINE_LOCATION = 0;

    /**
     * Each tab has a normal and a pressed icon; initDatas gives every one bounds up front because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a drawable
     * without bounds.
     */
    private Drawable homeNormalDrawable;
    private Drawable homePressDrawable;

    private Drawable groupNormalDrawable;
    private Drawable groupPressDrawable;

    private Drawable activityNormalDrawable;
    private Drawable activityPressDrawable;

    private Drawable meNormalDrawable;
    private Drawable mePressDrawable;

    /**
     * Text colour of the highlighted tab label; normalColor is used for the other three.
     */
    private int pressColor;

    private int normalColor;

    /**
     * Static and overwritten by each checkIsFirstUse call from the current intent's extra.
     */
    private static boolean isFirstUsed;

    /**
     * 绑定控件
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动消息推送
        LogicServices.shareInstance().getPushManager().startPush();
        // The layout must be set before initViews, whose findViewById lookups would otherwise
        // return null.
        setContentView(R.layout.activity_main);
        initViews();
        initDatas();

        // Needs initViews and initDatas to have run first, since it dereferences the labels,
        // drawables, colours and pager.
        setCurrentFragmentSelect(0);
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Started here regardless of permission; onRequestPermissionsResult starts it again once
        // location is granted.
        deviceManager.startDeviceManger();
        mayRequestLocation();


        //提交脏数据，体重
        LogicServices.shareInstance().getWeightManager().uploadWeightRecord();
        //启动网络监听器
        LogicServices.shareInstance().getNetWorkManager().startNetWorkListener();

        checkUpdate();

        checkDevice();

        // Analytics profile sign-in keyed by the current user id turned into a string.
        MobclickAgent.onProfileSignIn(String.valueOf(CalroviaApplication.getCurrentUserId()));

        checkIsFirstUse();

        addFlags();

    }

    /**
     * 判断是否首次使用，然后显示绑定设备的对话框
     */
    private void checkIsFirstUse() {
        // The bind-device dialog appears only when the extra is true and the logged-in user has no
        // device; either condition false means nothing is shown.
        if (getIntent() != null) {
            isFirstUsed = getIntent().getBooleanExtra(EXTRA_DATA, false);
            if (isFirstUsed) {// 首次从登陆界面进入主界面且未绑定设备，则弹出绑定设备的对话框
               boolean hasDevice = DeviceManager.getInstance().hasDevice(UserManager.getInstance().getLoginUserId());
                if (!hasDevice) {
                    BindDeviceDialog mShowBindDeviceDialog = BindDeviceDialog
                            .newInstance();
                    mShowBindDeviceDialog
                            .show(getSupportFragmentManager(), "");
                }
            }
        }
    }

    private void removeFlags() {
    }


    private void addFlags(){
        // Window flags below KitKat are left untouched; above it, the navigation flag is added and
        // then cleared, so only the translucent status flag remains set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    private void mayRequestLocation() {
        // Before Android M location permission is granted at install time, so no runtime request
        // is made.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Only the coarse permission is checked; if it is missing, both coarse and fine are
            // requested together in one dialog.
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
            } else {//申请权限
                //上下文, 需要申请的权限, 请求码", 就是如果签权失败了回调的requestCode
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_FINE_LOCATION);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_FINE_LOCATION:
                // Only the first result, the coarse permission in the order requested, is
                // examined; an empty array, as when the request is interrupted, does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DeviceManager.getInstance().startDeviceManger();
                }
                break;
        }
    }

    /****
     * 检查是否需要更新
     *****/
    private void checkUpdate() {
        LogicServices.shareInstance().getUpdateAppManager().checkUpdate(new UpdateDelegate() {
            @Override
            public void onUpdateReturned(int updateStatus,
                                         UpdateResponse updateInfo) {
                // Status 0 is the only one handled; the update dialog is skipped when
                // UmengUpdateAgent reports the offered version as ignored.
                switch (updateStatus) {
                    case 0:
                        if (!UmengUpdateAgent.isIgnore(ApplicationHolder.getmApplication(), updateInfo)) {
                        DialogUtil.getInstance().showUpdateDialog(MainActivity.this, updateInfo);
                        }
                        isPrompt = true;

                        break;
                    default:
                        break;
                }
            }
        }, false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the network listener that onCreate started.
        LogicServices.shareInstance().getNetWorkManager().stopNetWorkListener();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mViewPager = (MainViewPager) findViewById(R.id.viewpager);
        tv_main = (TextView) findViewById(R.id.tv_main);
        tv_groups = (TextView) findViewById(R.id.tv_groups);
        tv_activities = (TextView) findViewById(R.id.tv_sport);
        tv_mine = (TextView) findViewById(R.id.tv_mine);

        tv_main.setOnClickListener(this);
        tv_groups.setOnClickListener(this);
        tv_activities.setOnClickListener(this);
        tv_mine.setOnClickListener(this);

        mViewPagerAdapter = new MainViewPageAdapter(getSupportFragmentManager());// 当前页面关联viewpage,然后在初始化ViewPage的适配器
        mViewPager.setAdapter(mViewPagerAdapter); // 绑定viewpage适配器
        mViewPager.addOnPageChangeListener(this); // 设置viewpage监听事件
        // A limit of 5 is above the four pages, so every fragment stays alive and none is rebuilt
        // when tabs switch.
        mViewPager.setOffscreenPageLimit(5);//设置预加载方法的Fragment不被销毁
    }


    private void initDatas() {
        Resources resources = getResources();
        // Single-argument getColor and getDrawable resolve against the activity's current
        // theme-less resources.
        pressColor = resources.getColor(R.color.wheel_press);
        normalColor = resources.getColor(R.color.tv_weak);

        homeNormalDrawable = resources.getDrawable(R.mipmap.main_homepage_normal);
        homeNormalDrawable.setBounds(0, 0, homeNormalDrawable.getMinimumWidth(), homeNormalDrawable.getMinimumHeight());

        homePressDrawable = resources.getDrawable(R.mipmap.main_homepage_press);
        homePressDrawable.setBounds(0, 0, homePressDrawable.getMinimumWidth(), homePressDrawable.getMinimumHeight());

        groupNormalDrawable = resources.getDrawable(R.mipmap.main_group_normal);
        groupNormalDrawable.setBounds(0, 0, groupNormalDrawable.getMinimumWidth(), groupNormalDrawable.getMinimumHeight());

        groupPressDrawable = resources.getDrawable(R.mipmap.main_group_press);
        groupPressDrawable.setBounds(0, 0, groupPressDrawable.getMinimumWidth(), groupPressDrawable.getMinimumHeight());

        activityNormalDrawable = resources.getDrawable(R.mipmap.main_activity_normal);
        activityNormalDrawable.setBounds(0, 0, activityNormalDrawable.getMinimumWidth(), activityNormalDrawable.getMinimumHeight());

        activityPressDrawable = resources.getDrawable(R.mipmap.main_activity_press);
        activityPressDrawable.setBounds(0, 0, activityPressDrawable.getMinimumWidth(), activityPressDrawable.getMinimumHeight());

        meNormalDrawable = resources.getDrawable(R.mipmap.main_me_normal);
        meNormalDrawable.setBounds(0, 0, meNormalDrawable.getMinimumWidth(), meNormalDrawable.getMinimumHeight());

        mePressDrawable = resources.getDrawable(R.mipmap.main_me_press);
        mePressDrawable.setBounds(0, 0, mePressDrawable.getMinimumWidth(), mePressDrawable.getMinimumHeight());

    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // The activities label has the id tv_sport, so that case selects page 2.
        switch (v.getId()) {
            case R.id.tv_main:
                // The home tab reapplies the window flags; the other tabs call removeFlags, whose
                // body is empty.
                addFlags();
                setCurrentFragmentSelect(0);
                break;
            case R.id.tv_groups:
                removeFlags();
                setCurrentFragmentSelect(1);
                break;
            case R.id.tv_sport:
                removeFlags();
                setCurrentFragmentSelect(2);
                break;
            case R.id.tv_mine:
                removeFlags();
                setCurrentFragmentSelect(3);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContainerId() {
        // Container id the base activity uses for fragments.
        return R.id.layout_center; // 返回Fragment容器布局控件ID
    }

    /**
     * 选择当前选中的fragment
     *
     */
    private void setCurrentFragmentSelect(int fragmentSelect) {
        // All four labels are reset to normal before one is highlighted; e.g. selecting 2 shows
        // page 2 without scroll animation (false) and gives tv_activities its pressed icon and
        // colour. An index outside 0..3 leaves every label normal.
        setBottomTagNormal();
        tv_main.setCompoundDrawables(null, homeNormalDrawable, null, null);
        tv_main.setTextColor(normalColor);
        tv_groups.setCompoundDrawables(null, groupNormalDrawable, null, null);
        tv_groups.setTextColor(normalColor);
        tv_activities.setCompoundDrawables(null, activityNormalDrawable, null, null);
        tv_activities.setTextColor(normalColor);
        tv_mine.setCompoundDrawables(null, meNormalDrawable, null, null);
        tv_mine.setTextColor(normalColor);

        mViewPager.setCurrentItem(fragmentSelect, false);


        switch (fragmentSelect) {
            case 0:
                tv_main.setCompoundDrawables(null, homePressDrawable, null, null);
                tv_main.setTextColor(pressColor);
                break;
            case 1:
                tv_groups.setCompoundDrawables(null, groupPressDrawable, null, null);
                tv_groups.setTextColor(pressColor);
                break;
            case 2:
                tv_activities.setCompoundDrawables(null, activityPressDrawable, null, null);
                tv_activities.setTextColor(pressColor);
                break;
            case 3:
                tv_mine.setCompoundDrawables(null, mePressDrawable, null, null);
                tv_mine.setTextColor(pressColor);
                break;
            default:
                break;
        }

    }

    private void setBottomTagNormal() {

    }

    public void checkDevice() {
        // With no pedometer bound to the logged-in user the method does nothing.
        Device pedemetreDevice = DeviceManager.getInstance().getPedometer(UserManager.getInstance().getLoginUserId());
        if (pedemetreDevice != null) {
            // Final copy so the anonymous callbacks below can read the device.
            final Device finalPedemetreDevice = pedemetreDevice;
            DeviceManager.getInstance().checkNewFirmware(pedemetreDevice.getId(), new CheckFirmwareCallback() {
                @Override
                public void onSuccess(final FirmwareInfo info) {
                    // The firmware check answers later, so the dialog is skipped once the
                    // screen is finishing.
                    if (MainActivity.this.isFinishing()) {
                        return;
                    }

                    // A null FirmwareInfo shows no dialog.
                    if (info != null) {
                        HintUpgradeDialog hintUpgradeDialog = HintUpgradeDialog.newInstance(HintUpgradeDialog.TYPE_UPDATE, info, finalPedemetreDevice.getName());
                        hintUpgradeDialog.setOnConfirmListener(new HintUpgradeDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming logs an analytics event, then opens
                                // DeviceCheckActivity with the device and the firmware info.
                                MobclickAgent.onEvent(context, "ota_update_click");
                                startActivity(DeviceCheckActivity.makeIntent(context, finalPedemetreDevice, info));
                            }
                        });
                        hintUpgradeDialog.show(getSupportFragmentManager(), null);
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {

                }
            });
        }
    }

    /**
     * Tab highlighting changes only through setCurrentFragmentSelect, not through these page
     * callbacks.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one; checkIsFirstUse
        // runs only from onCreate, so a new intent is not rechecked.
        setIntent(intent);
    }

}
