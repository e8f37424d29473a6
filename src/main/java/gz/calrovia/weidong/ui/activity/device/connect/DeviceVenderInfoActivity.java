/*
 * Shows the device vendor's details as three rows (name, address and phone) whose titles and icons
 * are fixed and whose text is filled in later. onCreate reads the manufactureId extra, builds the
 * rows with empty content, shows a loading dialog and asks LSEDeviceManager for the vendor info,
 * passing this activity as the VenderInfoCallback. Both callback methods close that dialog. A
 * loaded result is written into the rows by index and the list is refreshed, while a failure or a
 * null result shows a toast and leaves the rows empty.
 */
package gz.calrovia.weidong.ui.activity.device.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.protocol.VenderInfoCallback;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 厂商信息
 */
public class DeviceVenderInfoActivity extends BaseActivity implements View.OnClickListener, VenderInfoCallback {

    private ListView listView;
    private InfoAdapter adapter;
    private Context context;
    private List<InfoItem> items;
    /**
     * Read from the "manufactureId" extra. createIntent adds no extras, so a caller that wants a
     * lookup by id must put it on the intent itself.
     */
    private String manufactureId;

    @Override
    protected void initHeader() {
        setHeader_Title(this.getString(R.string.device_sales_info));

    }


    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DeviceVenderInfoActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_merchant_info);
        initContext();
        initListView();
        initItems();
    }

    private void initContext() {
        this.context = this;
        manufactureId = this.getIntent().getStringExtra("manufactureId");
    }

    private void initListView() {
        listView = (ListView) this.findViewById(R.id.listView1);
    }

    /**
     * Row order is fixed at 0, 1, 2 here, and onVendorInfoLoaded writes by those indexes, so
     * reordering rows here changes which row each value lands in.
     */
    private void initItems() {
        items = new ArrayList<InfoItem>();
        InfoItem item = new InfoItem();
        item.title = this.getString(R.string.device_sales_name);
        item.iconRes = R.mipmap.ic_info_name;
        items.add(item);

        item = new InfoItem();
        item.title = this.getString(R.string.device_sales_address);
        item.iconRes = R.mipmap.ic_info_loca;
        items.add(item);

        item = new InfoItem();
        item.title = this.getString(R.string.device_sales_phone);
        item.iconRes = R.mipmap.ic_info_phone;
        items.add(item);

        adapter = new InfoAdapter(this, items);
        listView.setAdapter(adapter);


        // The loading dialog opens before the request so that either callback can close it.
        DialogHelper.getInstance().showLoading((Context) this);
        // The result comes back through onVendorInfoLoaded or onVendorInfoFailed on this activity.
        LSEDeviceManager.getInstance().getConnectVenderInfoId(manufactureId, this);
    }

    @Override
    public void onClick(View v) {
        // Every id falls to the default branch, which does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected void setPageId() {

    }


    /**
     * content stays null until the vendor info loads, so at first the rows show only a title and
     * an icon.
     */
    public class InfoItem {
        public String title;
        public String content;
        public int iconRes;
    }

    private class InfoAdapter extends BaseListAdapter<InfoItem> {
        private LayoutInflater inflater;

        class InfoViewHolder {
            ImageView icon;
            TextView titleView;
            TextView descriptionView;
        }

        public InfoAdapter(Context context, List<InfoItem> items) {
            super(context);
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InfoAdapter.InfoViewHolder holder;

            // Views are inflated and looked up once; recycled rows reuse the holder stored as the
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_device_connect_merchant_item, parent, false);
                holder = new InfoAdapter.InfoViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.tvDescription);
                convertView.setTag(holder);
            } else {
                holder = (InfoAdapter.InfoViewHolder) convertView.getTag();
            }

            // All three views are set on every call because a recycled row may still show another
            // item.
            holder.icon.setImageResource(items.get(position).iconRes);
            holder.titleView.setText(items.get(position).title);
            holder.descriptionView.setText(items.get(position).content);
            return convertView;
        }

    }

    @Override
    public void onVendorInfoLoaded(LSEDeviceVenderInfo info) {
        // 关闭加载等待框
        DialogHelper.getInstance().dismissCurrentDialog();

        // A null result counts as a failure: a toast is shown and the rows are left as they were.
        if (info == null) {
            ToastUtils.showTextToast(getString(R.string.get_failed));
            return;
        }
        // Values are written by row index, and the list redraws only after notifyDataSetChanged.
        items.get(0).content = info.getVendorKey();
        items.get(1).content = info.getVendorLogoUrl();
        items.get(2).content = info.getVendorName();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onVendorInfoFailed(String failureReason, int errorCode) {
        // Same end state as a null result: the dialog is closed, a toast is shown and the rows
        // stay empty; the reason and code are not displayed.
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showTextToast(getString(R.string.get_failed));

    }
}
