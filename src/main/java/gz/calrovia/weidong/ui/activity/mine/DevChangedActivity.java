/*
 * Developer screen that switches the app's backend environment. Touching one of seven rows, or
 * tapping the domain box, only records a config file path in configPath and a custom-domain flag
 * in useCustomDomain, and highlights that row in blue while the rest turn white. Nothing is stored
 * until a confirmation dialog is accepted; the dialog opens from the header's right text or from
 * btn_changed_click. On confirm, the choice goes to SharedPrefs and to the static ConfigDefaults
 * overrides, the user is logged out and the process ends. refreshEnvironmentInfo shows the
 * environment in effect when the screen opens.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.storage.SharedPrefs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.CacheCleaner;

/**
 * Each environment row uses this activity as its touch listener, so onTouch below handles all
 * seven rows.
 */
public class DevChangedActivity extends BaseActivity implements View.OnTouchListener{

    private TextView modelText,domainText,hostText;

    /**
     * One row for each selectable environment. After each selection in onTouch, the chosen row is
     * painted main_blue_alpha and the other six are set to white.
     */
    private LinearLayout devLayout,qaLayout,qa2Layout,releaseLayout,setLayout,defaultLayout,betaLayout; //环境布局

    private EditText domainEdit;
    private Button changeButton;

    /**
     * Asset path of the chosen environment's config file. It stays empty until a row is touched,
     * so confirming before any selection stores an empty CONFIG_PATH.
     */
    private String configPath = "";
    private String domain = "";
    private String domainUrl = "";

    /**
     * True only after the custom row is touched or the domain box is tapped. It decides whether
     * the confirm writes the typed domain or clears all overrides.
     */
    private boolean useCustomDomain = false;

    private final String domainPattern = "[a-zA-Z0-9.:]+";        // 允许的域名字符: 数字、字母及 . :


    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.wheel_press);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title("环境切换");
        setHeader_RightText("提交");
        setHeader_RightTextColor(R.color.black);

        // The header's right text opens the same dialog as btn_changed_click, and both run the
        // same save-and-exit steps.
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("错误的域名会有可能导致APP崩溃，需要手动清空数据，切换环境将自动关闭应用,你确定好了吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs before the delayed writes below, so CONFIG_PATH and CONFIG_DOMAIN
                        // are written after it has finished.
                        CacheCleaner.resetAppDataIfPrefsExist(mContext);
                        // A Handler created here on the UI thread posts to the main looper. The
                        // save, logout and exit run 500 ms later, after the dismiss call below has
                        // already closed the dialog.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stored in both branches. For example, touching the beta row
                                // stores config/Default_beta.xml.
                                SharedPrefs.getInstance().putString3("CONFIG_PATH",configPath);

                                if(useCustomDomain) {

                                    domain = domainEdit.getText().toString().trim();
                                    domainUrl = "https://"+domainEdit.getText().toString().trim();

                                    SharedPrefs.getInstance().putString3("CONFIG_DOMAIN",domain);
                                    // These are static fields; refreshEnvironmentInfo shows the
                                    // custom label whenever useOverrideDomain is true.
                                    ConfigDefaults.overrideHost = domain;
                                    ConfigDefaults.overrideDomain = domainUrl;
                                    ConfigDefaults.useOverrideDomain = true;
                                }
                                else {
                                    // The non-custom branch writes null for CONFIG_DOMAIN and
                                    // resets all three static overrides, so no custom domain from
                                    // an earlier switch is left stored.
                                    SharedPrefs.getInstance().putString3("CONFIG_DOMAIN",null);

                                    ConfigDefaults.overrideHost = "";
                                    ConfigDefaults.overrideDomain = "";
                                    ConfigDefaults.useOverrideDomain = false;

                                    domain ="";
                                }


                                // 移除登录数据和用户数据
                                UserManager.getInstance().logout();
                                // Session state is cleared in the user, prescription and account
                                // managers, so the user is logged out before the process ends.
                                LogicServices.getInstance().getPrescriptionManager().clearCurrentUserInfo();
                                LSAccountManager.getInstance().clearAccountInfo();
                                LSAccountManager.getInstance().logOut(null);

                                // ECLAIR_MR1 is API level 7. Above it, the code brings up the home
                                // screen, finishes this activity and ends the process with
                                // System.exit(0); at level 7 and below, ActivityManager restarts
                                // the package instead.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_HOME);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                    System.exit(0);
                                } else {
                                    ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(getPackageName());
                                }
                            }
                        }, 500);
                        dialog.dismiss();

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up its rows and labels, and
        // refreshEnvironmentInfo writes into those labels.
        setCenterView(R.layout.activity_dev_changed);

        initViews();
        refreshEnvironmentInfo();

    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up the views, sends touches on all seven rows to onTouch, and makes a tap on the
     * domain box select the custom row.
     */
    public void initViews()
    {
        modelText = (TextView)findViewById(R.id.tv_model);
        domainText = (TextView)findViewById(R.id.tv_domain);
        hostText = (TextView)findViewById(R.id.tv_host);

        devLayout = (LinearLayout)findViewById(R.id.ll_dev);
        qaLayout = (LinearLayout)findViewById(R.id.ll_qa);
        qa2Layout = (LinearLayout)findViewById(R.id.ll_qa2);
        releaseLayout = (LinearLayout)findViewById(R.id.ll_release);
        setLayout = (LinearLayout)findViewById(R.id.ll_set);
        defaultLayout = (LinearLayout)findViewById(R.id.ll_default);
        betaLayout = (LinearLayout)findViewById(R.id.ll_beta);


        domainEdit = (EditText)findViewById(R.id.et_domain);
        changeButton = (Button)findViewById(R.id.btn_changed);


        devLayout.setOnTouchListener(this);
        qaLayout.setOnTouchListener(this);
        qa2Layout.setOnTouchListener(this);
        releaseLayout.setOnTouchListener(this);
        betaLayout.setOnTouchListener(this);
        setLayout.setOnTouchListener(this);
        defaultLayout.setOnTouchListener(this);

        // Starts unfocused, so the domain box holds no focus when the screen opens.
        domainEdit.clearFocus();
        // Has the same effect as touching the custom row in onTouch: that row is highlighted,
        // configPath becomes config/Default.xml and useCustomDomain becomes true.
        domainEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setLayout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                devLayout.setBackgroundColor(Color.WHITE);
                qaLayout.setBackgroundColor(Color.WHITE);
                qa2Layout.setBackgroundColor(Color.WHITE);
                releaseLayout.setBackgroundColor(Color.WHITE);
                defaultLayout.setBackgroundColor(Color.WHITE);
                betaLayout.setBackgroundColor(Color.WHITE);

                configPath = "config/Default.xml";
                useCustomDomain = true;

            }
        });


    }

    /**
     * Reads the current mode, URL domain and websocket host, then fills the three labels. The
     * local variable domain here hides the field of the same name.
     */
    public void refreshEnvironmentInfo()
    {
        String domain = AppConfig.getValue("mode");
        String tdts = ProtocolConfig.getUrlDomain();
        String host = ProtocolConfig.getWebsocketHost();

        // With an override on, the labels show 自定义 (custom), ConfigDefaults.overrideDomain, and
        // 未设置 (not set) for the websocket host; the ProtocolConfig values read above are ignored.
        if(ConfigDefaults.useOverrideDomain)
        {
            modelText.setText("当前环境:  自定义");
            domainText.setText("url_domain:  "+ConfigDefaults.overrideDomain);
            hostText.setText("websocket_host:  未设置");
        }
        else
        {
            // Mode 'release' is shown as 正式; any other mode, such as 'qa', is shown exactly as
            // read.
            modelText.setText("当前环境:  "+(domain.equals("release") ? "正式" : domain));
            domainText.setText("url_domain:  "+tdts);
            hostText.setText("websocket_host:  "+host);
        }
    }

    /**
     * Acts only on ACTION_DOWN: the touched row is painted main_blue_alpha, the other six are set
     * to white, and configPath and useCustomDomain are set. It returns true for every event, so
     * each touch on a row is consumed here.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if(v.getId() == R.id.ll_dev)
                {
                    devLayout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    qaLayout.setBackgroundColor(Color.WHITE);
                    qa2Layout.setBackgroundColor(Color.WHITE);
                    releaseLayout.setBackgroundColor(Color.WHITE);
                    setLayout.setBackgroundColor(Color.WHITE);
                    defaultLayout.setBackgroundColor(Color.WHITE);
                    betaLayout.setBackgroundColor(Color.WHITE);

                    configPath = "config/Default_dev.xml";
                    useCustomDomain = false;
                }
                else if(v.getId() == R.id.ll_qa)
                {
                    qaLayout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    qa2Layout.setBackgroundColor(Color.WHITE);
                    devLayout.setBackgroundColor(Color.WHITE);
                    releaseLayout.setBackgroundColor(Color.WHITE);
                    setLayout.setBackgroundColor(Color.WHITE);
                    defaultLayout.setBackgroundColor(Color.WHITE);
                    betaLayout.setBackgroundColor(Color.WHITE);

                    configPath = "config/Default_qa.xml";
                    useCustomDomain = false;
                }

                else if(v.getId() == R.id.ll_qa2)
                {
                    qa2Layout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    devLayout.setBackgroundColor(Color.WHITE);
                    qaLayout.setBackgroundColor(Color.WHITE);
                    releaseLayout.setBackgroundColor(Color.WHITE);
                    setLayout.setBackgroundColor(Color.WHITE);
                    defaultLayout.setBackgroundColor(Color.WHITE);
                    betaLayout.setBackgroundColor(Color.WHITE);

                    configPath = "config/Default_qa2.xml";
                    useCustomDomain = false;
                }

                else if(v.getId() == R.id.ll_release)
                {
                    releaseLayout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    devLayout.setBackgroundColor(Color.WHITE);
                    qaLayout.setBackgroundColor(Color.WHITE);
                    qa2Layout.setBackgroundColor(Color.WHITE);
                    setLayout.setBackgroundColor(Color.WHITE);
                    defaultLayout.setBackgroundColor(Color.WHITE);
                    betaLayout.setBackgroundColor(Color.WHITE);

                    configPath = "config/Default_release.xml";
                    useCustomDomain = false;
                }
                else if(v.getId() == R.id.ll_set)
                {
                    setLayout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    devLayout.setBackgroundColor(Color.WHITE);
                    qaLayout.setBackgroundColor(Color.WHITE);
                    qa2Layout.setBackgroundColor(Color.WHITE);
                    releaseLayout.setBackgroundColor(Color.WHITE);
                    defaultLayout.setBackgroundColor(Color.WHITE);
                    betaLayout.setBackgroundColor(Color.WHITE);

                    // The custom and default rows share config/Default.xml and differ only in
                    // useCustomDomain, so only the custom row makes the confirm write the typed
                    // domain.
                    configPath = "config/Default.xml";
                    useCustomDomain = true;
                }
                else if(v.getId() == R.id.ll_default)
                {
                    defaultLayout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    devLayout.setBackgroundColor(Color.WHITE);
                    qaLayout.setBackgroundColor(Color.WHITE);
                    qa2Layout.setBackgroundColor(Color.WHITE);
                    setLayout.setBackgroundColor(Color.WHITE);
                    releaseLayout.setBackgroundColor(Color.WHITE);
                    betaLayout.setBackgroundColor(Color.WHITE);

                    configPath = "config/Default.xml";
                    useCustomDomain = false;
                }
                else if (v.getId() == R.id.ll_beta)
                {
                    betaLayout.setBackgroundColor(getResources().getColor(R.color.main_blue_alpha));
                    devLayout.setBackgroundColor(Color.WHITE);
                    qaLayout.setBackgroundColor(Color.WHITE);
                    qa2Layout.setBackgroundColor(Color.WHITE);
                    setLayout.setBackgroundColor(Color.WHITE);
                    releaseLayout.setBackgroundColor(Color.WHITE);
                    defaultLayout.setBackgroundColor(Color.WHITE);

                    configPath = "config/Default_beta.xml";
                    useCustomDomain = false;
                }

                break;
        }
        return true;
    }

    /**
     * Opens the same dialog as the header's right text. Its positive button runs the same reset,
     * save, logout and exit sequence 500 ms later.
     */
    public void btn_changed_click(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("错误的域名会有可能导致APP崩溃，需要手动清空数据，切换环境将自动关闭应用,你确定好了吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CacheCleaner.resetAppDataIfPrefsExist(mContext);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPrefs.getInstance().putString3("CONFIG_PATH",configPath);

                        if(useCustomDomain) {

                            domain = domainEdit.getText().toString().trim();
                            domainUrl = "https://"+domainEdit.getText().toString().trim();

                            SharedPrefs.getInstance().putString3("CONFIG_DOMAIN",domain);
                            ConfigDefaults.overrideHost = domain;
                            ConfigDefaults.overrideDomain = domainUrl;
                            ConfigDefaults.useOverrideDomain = true;
                        }
                        else {
                            SharedPrefs.getInstance().putString3("CONFIG_DOMAIN",null);

                            ConfigDefaults.overrideHost = "";
                            ConfigDefaults.overrideDomain = "";
                            ConfigDefaults.useOverrideDomain = false;

                            domain ="";
                        }


                        // 移除登录数据和用户数据
                        UserManager.getInstance().logout();
                        LogicServices.getInstance().getPrescriptionManager().clearCurrentUserInfo();
                        LSAccountManager.getInstance().clearAccountInfo();
                        LSAccountManager.getInstance().logOut(null);

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            System.exit(0);
                        } else {
                            ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(getPackageName());
                        }
                    }
                }, 500);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        });
        builder.create().show();
    }

    public void onCriClick(View view)
    {

    }


}
