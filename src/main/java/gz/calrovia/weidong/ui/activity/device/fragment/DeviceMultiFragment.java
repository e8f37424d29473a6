/*
 * Lists several found Bluetooth devices sorted by signal strength, with the strongest preselected,
 * and lets the user connect to the checked one. A bottom button passes the first checked device to
 * the host DeviceConnectSearchActivity. An underlined link opens DeviceBindingChooseActivity for
 * result with request code 2. The adapter and the click handler share the same deviceList, so
 * check flags are read from that list at click time.
 */
package gz.calrovia.weidong.ui.activity.device.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.common.util.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceBindingChooseActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectSearchActivity;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceSearchResultAdapter;
import gz.calrovia.weidong.ui.activity.device.connect.LSEDeviceInfoApp;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.shadow.ShadowHelper;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("ValidFragment")
public class DeviceMultiFragment extends BaseFragment {

    private ListView listView;
    private DeviceSearchResultAdapter adapter;
    private List<LSEDeviceInfoApp> deviceList;

    public static DeviceMultiFragment newInstance(List<LSEDeviceInfoApp> deviceList) {
        DeviceMultiFragment fragment = new DeviceMultiFragment();
        Bundle bundle = new Bundle();
        // Sorting and preselection happen before the list is put into the arguments, so the
        // fragment reads an already ordered list.
        ArrayList<LSEDeviceInfoApp> tmpList = sortDevicesByRssi(deviceList);
        bundle.putParcelableArrayList("mDeviceList", tmpList);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup containar, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        deviceList = arguments.getParcelableArrayList("mDeviceList");
        return inflater.inflate(R.layout.fragment_device_multi, null);
    }

    @Override
    protected void initViews2() {
        listView = (ListView) getActivity().findViewById(R.id.listview1);
        TextView textView = (TextView) getActivity().findViewById(R.id.tvBottom);
        textView.setOnClickListener(this);
        TextView tvOtherBind = (TextView )getActivity().findViewById(R.id.tvOtherBind);
        tvOtherBind.setOnClickListener(this);
        DeviceConnectSearchActivity activity = (DeviceConnectSearchActivity) getActivity();
        activity.setHeader_Title(getString(R.string.device_search_connect_title));
        SpannableString spannableString = new SpannableString(tvOtherBind.getText());
        // The clickable span and the underline span both cover the whole text, from 0 to its
        // length. LinkMovementMethod is set below so the clickable span receives taps.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(DeviceMultiFragment.this.getActivity(), DeviceBindingChooseActivity.class);
                startActivityForResult(intent, 2);
            }
        }, 0,  tvOtherBind.getText().length() + 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_6593E5));
                ds.setUnderlineText(true);
            }
        }, 0,  tvOtherBind.getText().length() + 0,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOtherBind.setText(spannableString);
        tvOtherBind.setMovementMethod(LinkMovementMethod.getInstance());
        adapter = new DeviceSearchResultAdapter(getActivity(), deviceList);
        listView.setAdapter(adapter);
        float cornerRadius = DisplayUtils.dp2px(getActivity(), 12F);
        // Draws a light shadow (color 0x0f000000, 0.5dp downward offset, 6dp blur) behind the
        // list, on a white background with 12dp corners.
        ShadowHelper.setShadowDrawable(new ShadowProperty().setShadowColor(0x0f000000)
                .setShadowDx(DisplayUtils.dp2px(getActivity(), 0F)).setShadowDy(DisplayUtils.dp2px(getActivity(), 0.5F))
                .setShadowRadius(DisplayUtils.dp2px(getActivity(), 6F)).setSide(4096),listView, 0xffffffff, cornerRadius, cornerRadius);
    }



    @Override
    public void onClick(View v) {
        final int resId = v.getId();
        if (resId == R.id.tvBottom) {
            LSEDeviceInfoApp checkedDevice = null;
            // Takes the first device whose check flag is set. If none is checked, null is passed
            // to connectDevice.
            for (int i = 0; i < deviceList.size(); i++) {
                LSEDeviceInfoApp infoApp = deviceList.get(i);
                if (infoApp.isCheck()) {
                    checkedDevice = infoApp;
                    break;
                }
            }
            DeviceConnectSearchActivity searchActivity = (DeviceConnectSearchActivity) getActivity();
            searchActivity.connectDevice(checkedDevice);
        } else if (resId == R.id.tvOtherBind) {
            // Same action as the clickable span: opens DeviceBindingChooseActivity with request
            // code 2.
            Intent intent = new Intent(DeviceMultiFragment.this.getActivity(), DeviceBindingChooseActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Copies the list and sorts it by the absolute RSSI, smallest first. For RSSI values -40, -75
     * and -60, the absolute values 40, 60 and 75 give the order -40, -60, -75. Integer.compare
     * avoids subtraction overflow. The copy is shallow, so setCheck below also changes the
     * caller's objects.
     */
    private static ArrayList<LSEDeviceInfoApp> sortDevicesByRssi(List<LSEDeviceInfoApp> list) {

        ArrayList<LSEDeviceInfoApp> tmpList = new ArrayList<>(list);
        Collections.sort(tmpList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compare((LSEDeviceInfoApp) o1, (LSEDeviceInfoApp) o2);
            }

            public int compare(LSEDeviceInfoApp l, LSEDeviceInfoApp r) {
                return Integer.compare(Math.abs(l.getRssi()), Math.abs(r.getRssi()));
            }
        });
        // Exactly one device, the first after sorting, is checked. An empty list leaves nothing
        // checked.
        for (int i = 0; i < tmpList.size(); i++) {
            LSEDeviceInfoApp deviceInfo = tmpList.get(i);
            if (i == 0) {
                deviceInfo.setCheck(true);
            } else
                deviceInfo.setCheck(false);
        }
        return tmpList;
    }
}
