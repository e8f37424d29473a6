/*
 * Shows installed apps that can forward notifications and lets the user pick them. onCreate sets
 * the layout, finds the list and starts loadApps, which builds the NotifyApp list through
 * TaskRunner and enables entries already saved in AppMessageFilter. It then posts to the list view
 * to clear the loading dialog and attach an editable adapter. Toggling an entry updates the model
 * and adds or removes its package in AppMessageFilter.
 */
package gz.calrovia.weidong.ui.activity.device.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.message.AppMessageFilter;
import com.calrovia.component.devicemanager.runner.TaskRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义推送消息的应用列表
 */

public class CustomAppMsgActivity extends BaseActivity {

    /**
     * Filled inside the TaskRunner job and handed to the adapter only inside the posted runnable,
     * which runs after the loop ends, so the adapter sees the finished list.
     */
    private List<NotifyApp> apps = new ArrayList<>();

    private NotifyAppAdapter adapter;

    private ListView listView;

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.custom_alert));
    }

    public static Intent newIntent(Context context, Device device) {
        Intent intent = new Intent(context, CustomAppMsgActivity.class);
        intent.putExtra("deviceId", device.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_app_device_custom_push_msg);
        initViews();
        loadApps();
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
    }

    private void loadApps() {
        DialogHelper.getInstance().showLoading(mContext);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The installed-package cache is static on NotifyApp and is scanned only while it
                // is empty, so later openings of this screen reuse the earlier scan.
                if (NotifyApp.installedPackages.isEmpty()) {
                    NotifyApp.scanInstalledPackages();
                }
                PackageManager packageManager = mContext.getPackageManager();
                String hasSavePackage = AppMessageFilter.getInstance().getSavedPackages();
                for (int i = 0; i < NotifyApp.installedPackages.size(); i++) {
                    PackageInfo info = NotifyApp.installedPackages.get(i);
                    // Packages for which isNotifyPackage returns true are left out. Every other
                    // installed package gets an entry that starts disabled.
                    if (!NotifyApp.isNotifyPackage(info.packageName)) {
                        NotifyApp app = new NotifyApp();
                        app.setPackageName(info.packageName);
                        app.setName((String) info.applicationInfo.loadLabel(packageManager));
                        app.setEnabled(false);
                        // Saved packages form one string, each name followed by ";", so the test
                        // looks for the name plus ";". With "com.a;com.b;" saved, com.a matches
                        // through "com.a;", while com.ab does not, since "com.ab;" is absent.
                        if (!TextUtils.isEmpty(hasSavePackage) && hasSavePackage.contains(info.packageName + ";")) {
                            app.setEnabled(true);
                        }
                        apps.add(app);
                    }
                }

                // listView.post moves the adapter setup onto the main thread, where views may be
                // touched, once the scan has finished.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.getInstance().resetDialogs();
                        adapter = new NotifyAppAdapter(mContext, apps);
                        adapter.setEditable(true);
                        listView.setAdapter(adapter);

                        // The model is updated before the filter, and notifyDataSetChanged redraws
                        // the toggled row.
                        adapter.setOnCheckedListener(new NotifyAppAdapter.OnAppCheckedListener() {
                            @Override
                            public void onAppChecked(NotifyApp app, boolean isChecked) {
                                app.setEnabled(isChecked);
                                adapter.notifyDataSetChanged();
                                if (isChecked) {
                                    AppMessageFilter.getInstance().addMessage(app.getPackageName());
                                } else {
                                    AppMessageFilter.getInstance().removeMessage(app.getPackageName());
                                }
                            }
                        });
                    }
                });
            }
        });

    }


    @Override
    protected void setPageId() {

    }
}
