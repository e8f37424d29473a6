/*
 * Shows a fixed help list of four topics (connection, battery, Bluetooth and restart) in one
 * ListView, each with a title, text and icon drawn from resources. onCreate sets the layout, finds
 * the list, then builds the items and attaches HelpAdapter, which draws each row through a cached
 * view holder.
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
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心
 */
public class DeviceHelpActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private HelpAdapter adapter;
    private Context context;
    private List<HelpItem> items;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.device_help);

    }

    /**
     * Carries no extras; the page needs nothing from its caller.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DeviceHelpActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_device_interconnect_help);
        // The order matters: the layout must be set before the list is found, and the list must be
        // found before initItems attaches the adapter.
        initContext();
        initListView();
        initItems();
    }

    private void initContext() {
        this.context = this;
    }

    private void initListView() {
        listView = (ListView) this.findViewById(R.id.lvHelp);
    }

    private void initItems() {
        // Rows appear in the order they are added; icons are resource ids, not loaded images.
        items = new ArrayList<HelpItem>();
        HelpItem item = new HelpItem();
        item.title = getString(R.string.connect_help_title_connect);
        item.content = getString(R.string.connect_help_content_connect);
        item.iconRes = R.mipmap.ic_help_connect;
        items.add(item);

        item = new HelpItem();
        item.title = getString(R.string.connect_help_title_battary);
        item.content = getString(R.string.connect_help_content_battary);
        item.iconRes = R.mipmap.ic_help_battary;
        items.add(item);

        item = new HelpItem();
        item.title = getString(R.string.connect_help_title_bluetooth);
        item.content = getString(R.string.connect_help_content_bluetooth);
        item.iconRes = R.mipmap.ic_help_bluetooth;
        items.add(item);

        item = new HelpItem();
        item.title = getString(R.string.connect_help_title_restart);
        item.content = getString(R.string.connect_help_content_restart);
        item.iconRes = R.mipmap.ic_help_restart;
        items.add(item);


        // The adapter keeps this same list, so later edits to items show after
        // notifyDataSetChanged.
        adapter = new HelpAdapter(this, items);
        listView.setAdapter(adapter);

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
     * Plain row model; the adapter reads all three fields for each row.
     */
    public class HelpItem {
        public String title;
        public String content;
        public int iconRes;
    }

    /**
     * Draws HelpItem rows from the list given to its constructor.
     */
    private class HelpAdapter extends BaseListAdapter<HelpItem> {
        private LayoutInflater inflater;

        class HelpViewHolder {
            ImageView icon;
            TextView titleView;
            TextView descriptionView;
        }

        public HelpAdapter(Context context, List<HelpItem> items) {
            super(context);
            // Assigns the base class's items field directly, and the row lookups in getView read
            // it.
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HelpAdapter.HelpViewHolder holder;

            // A new row is inflated and its three views looked up once, then stored as the tag;
            // recycled rows reuse that holder and skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_device_connect_help_item, parent, false);
                holder = new HelpAdapter.HelpViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.descriptionView = (TextView) convertView.findViewById(R.id.tvDescription);
                convertView.setTag(holder);
            } else {
                holder = (HelpAdapter.HelpViewHolder) convertView.getTag();
            }

            // Every field is set on each call because a recycled row still shows its previous
            // item.
            holder.icon.setImageResource(items.get(position).iconRes);
            holder.titleView.setText(items.get(position).title);
            holder.descriptionView.setText(items.get(position).content);
            return convertView;
        }

    }
}
