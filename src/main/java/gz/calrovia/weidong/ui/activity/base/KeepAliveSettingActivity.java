/*
 * Shows a guide of steps for keeping the app running in the background, chosen for the phone's
 * system. loadConfig reads a JSON list of guides from assets, in Chinese or English by locale. It
 * picks the entry whose model matches the detected system, or falls back to the entry whose model
 * is "other", fills jump targets into the matched entry's steps and renders them as rows. The
 * switch button opens a picker of all entries' OS names and re-renders the chosen entry. Rows with
 * a jump target get a setting button that tries several screens in turn.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.AutoStartEntry;
import gz.calrovia.weidong.logic.device.AutoStartHelper;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityInfo;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityUtils;
import gz.calrovia.weidong.ui.activity.base.model.KeepAliveInfo;
import gz.calrovia.weidong.ui.activity.base.model.KeepAlivePath;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 保活设置指引
 */
public class KeepAliveSettingActivity extends BaseActivity {

    private LinearLayout itemContainer;     //循环添加布局容器
    private TextView currentPhoneView;      //当前手机品牌
    private String phoneBrand = Build.BRAND;//手机品牌
    private TextView osNameView;            //手机系统版本描述

    /**
     * Parsed in loadConfig; the picker reads it, so loadConfig must have run before the switch
     * button is tapped.
     */
    private List<KeepAliveInfo> keepAliveList; //存放所有手机的保活列表
    private KeepAliveInfo currentInfo;         //当前保活列表
    /**
     * Entry whose model is "other". It is used when no entry matches the system, and
     * applySystemActivityInfo compares against it to skip filling jump targets.
     */
    private KeepAliveInfo otherInfo;           //其他型号
    /**
     * Detected phone system; its value is compared case-insensitively with each entry's model.
     */
    private SystemUtil.SystemOS systemOS;

    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.keep_alive_title));
    }


    public static void start(Context context) {
        Intent mIntent = new Intent(context, KeepAliveSettingActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCenterView(R.layout.activity_keepalive);
        // Views must be bound before loadConfig, because loadConfig writes to them.
        initViews();
        loadConfig();
    }

    @Override
    protected void setPageId() {

    }

    private void initViews() {
        currentPhoneView = (TextView) findViewById(R.id.tvCurrentPhone);
        osNameView = (TextView) findViewById(R.id.tvOsName);
        itemContainer = (LinearLayout) findViewById(R.id.llItem);
        findViewById(R.id.tvSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPickViewDialog dialog = ShowPickViewDialog.newInstance(-1);
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < keepAliveList.size(); i++) {
                    list.add(keepAliveList.get(i).getOsName());
                }
                // Offers every entry's OS name, along with the current entry's name and a title
                // string.
                dialog.setItems(list, currentInfo.getOsName(), getStringById(R.string.msg_keep_dialog_title));
                dialog.setOnPickListener(new ShowPickViewDialog.OnPickListener() {
                    @Override
                    public void onPick(String osName) {
                        // Entries chosen here are shown with whatever jump targets they already
                        // hold; at load, applySystemActivityInfo fills targets only for the entry
                        // chosen then.
                        for (int i = 0; i < keepAliveList.size(); i++) {
                            if (osName.equals(keepAliveList.get(i).getOsName())) {
                                currentInfo = keepAliveList.get(i);
                                renderKeepAliveInfo(currentInfo);
                            }
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
            }
        });
    }

    private void loadConfig() {
        // Only the language of the configuration locale is checked, so any "zh" region selects the
        // Chinese file and every other language selects the English one.
        boolean isChinese = "zh".equalsIgnoreCase(getResources().getConfiguration().locale.getLanguage());
        String file = isChinese ? "config/keepalive.json" : "config/keepalive_en.json";
        // When the asset can't be read, readAssetText returns whatever text it collected, which is
        // empty if the file could not be opened.
        String text = readAssetText(mContext, file);
        keepAliveList = JSON.parseArray(text, KeepAliveInfo.class);
        systemOS = SystemUtil.getSystemOS();

        // The first entry whose model matches wins.
        for (int i = 0; i < keepAliveList.size(); i++) {
            if (keepAliveList.get(i).getModel().equalsIgnoreCase(systemOS.getValue())) {
                currentInfo = keepAliveList.get(i);
                break;
            }
        }

        // There is no break here, so if several entries have model "other", the last one is kept.
        for (int i = 0; i < keepAliveList.size(); i++) {
            if (keepAliveList.get(i).getModel().equalsIgnoreCase("other")) {
                otherInfo = keepAliveList.get(i);
            }
        }

        // Systems without a matching entry use the generic entry.
        if (currentInfo == null) {
            currentInfo = otherInfo;
        }

        // Runs after currentInfo is settled and before rendering, so the rendered rows include the
        // jump targets.
        applySystemActivityInfo();

        currentPhoneView.setText(getString(R.string.current_phone, phoneBrand));
        renderKeepAliveInfo(currentInfo);
    }

    private void renderKeepAliveInfo(KeepAliveInfo info) {
        // Clears earlier rows so that switching entries replaces the list instead of appending to
        // it.
        itemContainer.removeAllViews();
        // The heading reads currentInfo; every caller passes currentInfo as info, so the two
        // agree.
        osNameView.setText(getString(R.string.setting_method, currentInfo.getOsName()));
        ArrayList<KeepAlivePath> item = info.getItem();
        for (int i = 0; i < item.size(); i++) {
            final KeepAlivePath path = item.get(i);
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_keep_alive, null, false);
            TextView tvContent = inflate.findViewById(R.id.tvContent);
            TextView tvSetting = inflate.findViewById(R.id.tvSetting);
            TextView tvTitle = inflate.findViewById(R.id.tvTitle);
            tvContent.setText(path.getContent());

            final KeepTraceActivityInfo activityInfo = path.getActivityInfo();
            if (activityInfo != null) {
                tvSetting.setVisibility(View.VISIBLE);
                tvSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tries the auto-start activity first, then the main activity of the same
                        // package, and opens the generic auto-start settings when neither could be
                        // started.
                        boolean jump = AutoStartHelper.startAutoStartActivity(mContext, activityInfo.getPackageName(), activityInfo.getAutoStartActivityName());
                        if (!jump) {
                            jump = AutoStartHelper.startAutoStartActivity(mContext, activityInfo.getPackageName(), activityInfo.getMainActivityName());
                            if (!jump) {
                                AutoStartHelper.openAutoStartSettings(mContext);
                            }
                        }
                    }
                });
            } else {
                // Rows without a button get a top padding of 5 dp, converted to pixels.
                inflate.setPadding(0, DisplayUtils.dp2px(5.0F), 0, 0);
                tvSetting.setVisibility(View.GONE);
            }

            // Steps without a name hide the title view.
            if (!TextUtils.isEmpty(path.getName())) {
                tvTitle.setText(path.getName());
            } else {
                tvTitle.setVisibility(View.GONE);
            }
            itemContainer.addView(inflate);
        }
    }

    private void applySystemActivityInfo() {
        //当前手机是列表中的支持手机则查询activity填充
        if (currentInfo != otherInfo) {
            ArrayList<KeepAlivePath> item = currentInfo.getItem();
            for (int i = 0; i < item.size(); i++) {
                KeepAlivePath path = item.get(i);
                KeepTraceActivityInfo activityInfo = createActivityInfo(path.getType(), systemOS);
                item.get(i).setActivityInfo(activityInfo);
            }
        }
    }

    /**
     * Type 1 steps target the vendor auto-start screen: one specific system value gets fixed
     * component names, and other systems get whatever entry AutoStartHelper finds. Type 2 asks
     * KeepTraceActivityUtils for an available target. Any other type, or a type 1 step with no
     * entry found, returns null, which hides the row's setting button.
     */
    public KeepTraceActivityInfo createActivityInfo(int type, SystemUtil.SystemOS systemOS) {
        if (type == 1) {

            if (systemOS == SystemUtil.SystemOS.OPPO) {
                return new KeepTraceActivityInfo("com.coloros.safecenter",
                        ".startupapp.StartupAppListActivity",
                        "com.coloros.privacypermissionsentry.PermissionTopActivity",
                        "", "");
            }

            AutoStartEntry autoStartEntry = AutoStartHelper.findAutoStartEntry();
            if (autoStartEntry != null) {
                return new KeepTraceActivityInfo(autoStartEntry.getPackageName(),
                        autoStartEntry.getMainActivity(),
                        autoStartEntry.getAutoStartActivity(),
                        "", "");

            }
        } else if (type == 2) {
            return KeepTraceActivityUtils.findAvailableKeepTraceInfo(mContext);
        }
        return null;
    }


    /**
     * Reads an asset line by line and joins the lines with no separator, since readLine strips
     * line ends. On IOException the text read so far is returned, so a file that can't be opened
     * gives an empty string.
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            AssetManager assetManager = context.getAssets();
            // No charset is given, so the platform default is used for decoding.
            bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
        } finally {
            // Closes the reader after both normal and failed reads; errors while closing are
            // ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }
}
