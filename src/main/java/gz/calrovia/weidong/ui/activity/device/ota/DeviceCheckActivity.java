/*
 * Screen for a device firmware update: it reads a device and firmware description from the
 * launching intent, lists the semicolon-separated update notes, and hosts two fragments in one
 * container. The environment-check fragment is shown first; its upgrade callback swaps in the
 * download fragment, whose finish callback reports an event and closes the screen. The shown
 * fragment is tracked so that back presses go to it.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.FirmwareInfo;
import com.calrovia.component.devicemanager.database.entity.Device;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseCompatActivity;
import gz.calrovia.weidong.ui.activity.device.ota.adapter.UpdateInfoAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class DeviceCheckActivity extends BaseCompatActivity implements CheckEnvirFragment.OnUpgradeInteractionListener,
        DownloadFragment.OnFinishListener {
    /**
     * Keys shared by makeIntent and initViews; both sides must use the same strings or the extras
     * read back as null.
     */
    private static String deviceExtraKey = "extra_data";
    private static String firmwareInfoExtraKey = "extra_data_info";

    public static Intent makeIntent(Context context, Device device, FirmwareInfo firmwareInfo) {
        // The cast selects the Parcelable overload of putExtra, matching the getParcelableExtra
        // read in initViews.
        return new Intent(context, DeviceCheckActivity.class).putExtra(deviceExtraKey, device)
                .putExtra(firmwareInfoExtraKey, (Parcelable) firmwareInfo);
    }

    private FrameLayout contentFrame;
    private View divider;
    private TextView updateTitle;
    private ListView updateInfoList;

    private CheckEnvirFragment checkFragment;
    private DownloadFragment upgradeFragment;

    /**
     * Whichever fragment showFragment last put in the container; onBackPressed relies on it being
     * set.
     */
    private BaseFragment currentFragment;

    @Override
    protected void resetTitle() {
        title = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_check);
    }

    @Override
    public void initTitle() {
        setHeaderTitle(R.string.title_activity_device_update);
    }

    @Override
    public void initViews() {
        contentFrame = (FrameLayout) findViewById(R.id.adc_content_fl);
        divider = findViewById(R.id.adc_divide);
        updateTitle = (TextView) findViewById(R.id.adc_update_title);
        updateInfoList = (ListView) findViewById(R.id.adc_updateInfo_lv);

        device = getIntent().getParcelableExtra(deviceExtraKey);
        firmwareInfo = getIntent().getParcelableExtra(firmwareInfoExtraKey);
        // Fall back to test data when the caller passed nothing
        if (device == null) {
            device = new Device("dlk234");
        }
        if (firmwareInfo == null) {
            firmwareInfo = new FirmwareInfo();
            firmwareInfo.setModel("Mambo");
            firmwareInfo.setSoftwareVersion("2.1");
            firmwareInfo.setName("LS405_B6_A081.hex");
            firmwareInfo.setDescribe("这个是测试内容1;这个是测试内容2;这个是测试内容3;这个是测试内容4;这个是测试内容5;这个是测试内容6");
            firmwareInfo.setFileUrl("http://firmware.example/LS405_B6_20160201_1147.jpg");
            updateTitle.setText(String.format(getString(R.string.device_find_upadte), firmwareInfo.getModel()));
        }
        updateTitle.setText(String.format(getString(R.string.hint_device_update), device.getName()));
        Log.e(TAG, " info=" + firmwareInfo);
        // Each segment of the description becomes one list row, so a description of "a;b" gives
        // two rows.
        String[] updateInfo = firmwareInfo.getDescribe().split(";");
        UpdateInfoAdapter updateInfoAdapte = new UpdateInfoAdapter(this);
        updateInfoList.setAdapter(updateInfoAdapte);
        List<String> updateInfos = new ArrayList<>();
        if (updateInfo.length > 0) {
            Collections.addAll(updateInfos, updateInfo);
            updateInfoAdapte.setItems(updateInfos);
        }
        checkFragment = CheckEnvirFragment.newInstance(device);
        // Must be assigned before showFragment, which uses it to run the transaction.
        fragmentManager = getSupportFragmentManager();
        showFragment(checkFragment);
    }


    private FragmentManager fragmentManager;
    private Device device;
    private FirmwareInfo firmwareInfo;

    private void showFragment(BaseFragment fragment) {
        // Skips the transaction when the same instance is already shown; a different instance
        // replaces whatever is in the container.
        if (currentFragment != fragment) {
            fragmentManager.beginTransaction().replace(R.id.adc_content_fl, fragment).commit();
            currentFragment = fragment;
        }
    }


    @Override
    public void onFinishClick() {
        // The fragment references are dropped before finish() so the activity no longer points at
        // them.
        upgradeFragment = null;
        checkFragment = null;
        addEventReport("ota_update_finish");
        finish();
    }

    @Override
    public void onUpgradeClick() {
        Log.e(TAG, "onUpgradeClick() called with: " + "");
        // A new DownloadFragment is built on each call from the stored firmware and device, so it
        // always differs from currentFragment and always replaces the check fragment.
        upgradeFragment = DownloadFragment.newInstance(firmwareInfo, device);
        showFragment(upgradeFragment);
        refreshHeader();
    }

    @Override
    public void onBackPressed() {
        // Back presses are passed to the shown fragment instead of the default behaviour, so the
        // activity does not close here on back.
        currentFragment.needsRefresh();
    }
}
