/*
 * Shows a list of device models the user can pick to add, loaded for the category given in the
 * launching Intent, and sends each pick to the matching search, scan or binding screen. onCreate
 * reads the extras, wires the list click handler, then asks LSEDeviceManager for the models with
 * this activity as the callback. onDeviceTypesLoaded builds the adapter, and onDeviceTypesFailed
 * shows an error view whose reload repeats the request. The static fromType field is read by the
 * click handler, the request and the adapter, so initData has to set it before any of them run.
 * Any child screen that returns RESULT_OK closes this screen with RESULT_OK too.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.LSESearchDeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceBindingChooseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceScanActivity;
import gz.calrovia.weidong.ui.activity.device.protocol.DeviceType;
import gz.calrovia.weidong.ui.activity.device.protocol.DeviceTypeCallback;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeListActivity extends BaseActivity implements View.OnClickListener, DeviceTypeCallback {

    private String manufactureId;

    // 1: bracelets, 2: scales, 4: third-party devices
    public static int fromType;
    /**
     * Builds a plain launch Intent with no extras, so initData falls back to fromType 1 and a null
     * manufactureId.
     */
    public static Intent newIntent(Context context)
    {
        Intent i = new Intent(context, DeviceTypeListActivity.class);
        return i;
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.device_select_device));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_merchant_info);
        // initData must run first, because fromType decides both the request range and, later, the
        // adapter layout.
        initData();
        initViews();
        requestDeviceTypes();
    }

    /**
     * Holds the list last passed to onDeviceTypesLoaded; requestDeviceTypes resets it to an empty
     * list before each request.
     */
    private List<gz.calrovia.weidong.ui.activity.device.protocol.DeviceType> deviceTypes;


    private void initData() {
        context = this;
        // A missing "fromtype" extra defaults to 1, which also turns on the bound-device limit in
        // the click handler.
        fromType = getIntent().getIntExtra("fromtype", 1);
        manufactureId = getIntent().getStringExtra("manufactureId");
    }

    private ListView listView;
    private Context context;

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView1);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // Bracelet picks are capped: with 4 or more devices already counted for the
                // logged-in user, a tip dialog with 4 formatted into its text replaces any
                // navigation.
                if (fromType == 1) {
                    int count = DeviceBindUtils.getDeviceCount(CalroviaApplication.getLoginUserId2());
                    if (count >= 4) {
                        DialogHelper.getInstance().showTipDialog(DeviceTypeListActivity.this, "", String.format(getString(R.string.device_bind_max_tip), 4), getString(R.string.allright), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogHelper.getInstance().dismissDialog();
                            }
                        }, true);
                        return;
                    }
                }

                gz.calrovia.weidong.ui.activity.device.protocol.DeviceType devType = adapter.getDataList().get(position);
                // A null entry at this position ends the click with no navigation.
                if (devType == null)
                    return;
                // The model string maps to a SaleType, with "0" as the second argument, and that
                // SaleType picks the search type below.
                SaleType type = DeviceUtils.getSaleType(devType.getModel(), "0");
                // Bind mode 3 goes to DeviceConnectSearchActivity with request code 1. The search
                // type comes from the SaleType, except that a model containing "LS428-B" is
                // checked first and always searches as Mambo3.
                if (devType.getBindMode() == 3) {
                    if (type == SaleType.S5Mini || type == SaleType.S9Fit) {
                        // S5Mini is only a starting value; the branches below reassign it for both
                        // SaleTypes that reach here.
                        LSESearchDeviceType type2 = LSESearchDeviceType.S5Mini;
                        if (type == SaleType.S5Mini) {
                            type2 = LSESearchDeviceType.S5Mini;
                        } else if (type == SaleType.S9Fit) {
                            type2 = LSESearchDeviceType.S9Fit;
                        }
                        // Passes the adapter's full list and the clicked position along with the
                        // search type.
                        startActivityForResult(DeviceConnectSearchActivity.newIntentWithDeviceTypes(DeviceTypeListActivity.this, type2, adapter.getDataList(), position), 1);
                    } else {
                        if (devType.getModel().contains("LS428-B")) {
                            LSESearchDeviceType type2 = LSESearchDeviceType.Mambo3;
                            startActivityForResult(DeviceConnectSearchActivity.newIntentWithDeviceTypes(DeviceTypeListActivity.this, type2, adapter.getDataList(), position), 1);

                        } else if (type == SaleType.LSA6) {
                            LSESearchDeviceType type2 = LSESearchDeviceType.LSA6;
                            startActivityForResult(DeviceConnectSearchActivity.newIntentWithDeviceTypes(DeviceTypeListActivity.this, type2, adapter.getDataList(), position), 1);

                        } else if (type == SaleType.M5) {
                            LSESearchDeviceType type2 = LSESearchDeviceType.M5;
                            startActivityForResult(DeviceConnectSearchActivity.newIntentWithDeviceTypes(DeviceTypeListActivity.this, type2, adapter.getDataList(), position), 1);

                        } else if (type == SaleType.InterConnection) {
                            LSESearchDeviceType type2 = LSESearchDeviceType.InterConnection;
                            // InterConnection is the one search that is started without the model
                            // list or position.
                            startActivityForResult(DeviceConnectSearchActivity.newIntent(DeviceTypeListActivity.this, type2), 1);

                        } else {
                            // Any other bind-mode-3 model falls back to a MamboMid search.
                            LSESearchDeviceType type2 = LSESearchDeviceType.MamboMid;

                            //mambo-mid
                            startActivityForResult(DeviceConnectSearchActivity.newIntentWithDeviceTypes(DeviceTypeListActivity.this, type2, adapter.getDataList(), position), 1);
                        }
                    }
                } else {
                    // Outside bind mode 3, bracelets (fromType 1) always go to the binding chooser
                    // with request code 0, whatever their bind mode, and a click event is logged
                    // first.
                    if (fromType == 1) {
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "smartbracelet_device_click", null, null, null, null);
                        startActivityForResult(DeviceBindingChooseActivity.createIntent(DeviceTypeListActivity.this), 0);

                    } else if (devType.getBindMode() == 1) {
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "weightscale_device_click", null, null, null, null);
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport(context, true, true, "scanqrcode_click", null, null, null, null);
                        startActivityForResult(DeviceScanActivity.createIntent(context), 2);
                    } else {

                        startActivityForResult(DeviceBindingChooseActivity.createIntent(DeviceTypeListActivity.this), 0);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0, 1 and 2 are not told apart: any child returning RESULT_OK closes this
        // list and reports RESULT_OK to its own caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private DeviceTypeAdapter adapter;

    /**
     * The range codes are chosen by fromType. Values 1, 2 and 3 each send their codes to
     * getDeviceTypes, 4 asks for third-party devices instead, and any other value sends an empty
     * range list. The loading dialog shown here is dismissed in both callbacks.
     */
    private void requestDeviceTypes() {
        dismissNetworkErrorView();
        deviceTypes = new ArrayList<>();

        DialogHelper.getInstance().showLoadingDialog((Context) this);

        List<String> range = new ArrayList<>();
        if (fromType == 1) {
            range.add("04");
        } else if (fromType == 3) {
            range.add("08");
        } else if (fromType == 2) {
            range.add("01");
            range.add("02");
        } else if (fromType == 4) {
            LSEDeviceManager.getInstance().getDeviceThirdParty(this);
            // The early return skips getDeviceTypes, so only one request is made.
            return;
        }

        LSEDeviceManager.getInstance().getDeviceTypes(range, this);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so a click routed through this listener does nothing.
        switch (v.getId()) {

        }
    }

    @Override
    public void onDeviceTypesLoaded(List<gz.calrovia.weidong.ui.activity.device.protocol.DeviceType> deviceTypes) {
        DialogHelper.getInstance().dismissDialog();
        this.deviceTypes = deviceTypes;
        // A new adapter replaces the old one on each load, so a reload after an error rebuilds the
        // rows from the new data.
        adapter = new DeviceTypeAdapter(this, this.deviceTypes);
        listView.setAdapter(adapter);
    }

    @Override protected void onNetworkErrorReload(View view) {
        // Hides the empty view and repeats the full request, including the loading dialog.
        super.onNetworkErrorReload(view);
        dismissEmptyView();
        requestDeviceTypes();
    }

    @Override
    public void onDeviceTypesFailed(String err, int code) {
        DialogHelper.getInstance().dismissDialog();
        // err and code are not shown; the toast uses a fixed string, and the error view's reload
        // path is onNetworkErrorReload.
        ToastUtils.showToast(getString(R.string.network));
        showNetworkErrorView();
    }

    /**
     * Row adapter. For scales (fromType 2) it reorders the models into a WiFi group and then a
     * Bluetooth group, and labels the first row of each group.
     */
    private class DeviceTypeAdapter extends BaseListAdapter<DeviceType> {
        private LayoutInflater inflater;
        // position where the Bluetooth group starts when scales are listed
        private int headerPosition;

        /**
         * A null list returns before items is replaced. In scale mode only communication types 2
         * and 4 are kept, so a model of any other type is dropped. Example: types [4, 2, 2, 4, 7]
         * give items [2, 2, 4, 4] and headerPosition 2.
         */
        public DeviceTypeAdapter(Context context, List<DeviceType> deviceTypes) {
            super(context);
            inflater = LayoutInflater.from(context);

            // For a null list, items is left as the base class set it.
            if (deviceTypes == null) {
                return;
            }
            this.items = new ArrayList<>();

            if (fromType == 2) {
                // WiFi scales first, then Bluetooth scales
                List<DeviceType> wifiDevice = new ArrayList<>();
                List<DeviceType> bleDevice = new ArrayList<>();
                for (DeviceType type : deviceTypes) {
                    int communicationType = type.getCommunicationType();
                    if (communicationType == 2) {
                        wifiDevice.add(type);
                    } else if (communicationType == 4) {
                        bleDevice.add(type);
                    }
                }

                this.items.addAll(wifiDevice);
                this.items.addAll(bleDevice);

                // The Bluetooth group starts right after the last WiFi row. With no WiFi models
                // this is 0, the same row as position 0.
                setHeaderPosition(wifiDevice.size());
            } else {
                this.items.addAll(deviceTypes);
                // -1 matches no row position.
                setHeaderPosition(-1);
            }
        }

        public void setHeaderPosition(int headerPosition) {
            this.headerPosition = headerPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated, and its views cached in a ViewHolder tag,
            // only when convertView is null.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_device_type_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.typeNameView = (TextView) convertView.findViewById(R.id.tvTypeName);
                holder.divider = convertView.findViewById(R.id.divider_view);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(items.get(position).getName());

            // The label visibility is set on every bind, GONE included, because a recycled row may
            // still carry a label from an earlier position.
            if (fromType == 2) {
                // Position 0 labels the first group and headerPosition labels the second. With no
                // Bluetooth models, headerPosition equals the item count and matches no row.
                if (position == 0 || position == headerPosition) {
                    holder.typeNameView.setVisibility(View.VISIBLE);
                    if (items.get(position).getCommunicationType() == 2) {
                        holder.typeNameView.setText(R.string.device_scales_wifi);
                    } else if (items.get(position).getCommunicationType() == 4) {
                        holder.typeNameView.setText(R.string.device_scales_ble);
                    }
                } else {
                    holder.typeNameView.setVisibility(View.GONE);
                }
            } else {
                holder.typeNameView.setVisibility(View.GONE);
            }

            // imgUrl may hold several comma-separated URLs; only the first is loaded, at a 40dp by
            // 40dp size, with ic_connect also passed to the loader. A null or empty value shows
            // ic_connect directly.
            String pic = items.get(position).getImgUrl();
            if (pic != null && !pic.isEmpty()) {
                pic = pic.split(",")[0];
                ImageLoaderUtils.loadImage(TextFormatUtils.appendImageSize(pic, DensityUtils.dp2px(mContext, 40.0F), DensityUtils.dp2px(mContext, 40.0F)), holder.icon, R.mipmap.ic_connect);
            } else {
                holder.icon.setImageResource(R.mipmap.ic_connect);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView nameView, typeNameView;
            View divider;
        }

    }
}
