/*
 * Shows the dial styles that the active device offers as a three-column grid of images, checks the
 * one whose style matches the device's current dial type, and sends a tapped style to the device
 * at once. loadDialStyles sorts the device's dial properties by style and hands them to
 * DialStyleAdapter together with the current style read from BleDeviceManager. A tap in the
 * adapter sets its selectedStyle and calls saveDialStyle. That call's callback then resets the
 * adapter's selection to the style the manager reports, so the check mark follows the manager
 * rather than the tap.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.calrovia.component.devicemanager.bean.PdctProertyValue;
import com.calrovia.component.devicemanager.callback.DeviceSettingCallback;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.ListDividerDecoration;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 表盘配置界面
 */
public class DeviceDialStyleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid set up in initRecyclerView; onCreate runs that before loadDialStyles, which sets the
     * adapter on it.
     */
    private RecyclerView recyclerView;
    /**
     * Stays null when there is no active device or it reports no dial properties; saveDialStyle
     * checks this before sending anything.
     */
    private DialStyleAdapter adapter;
    /**
     * Active device of the logged-in user, read once in loadDialStyles; its id keys every dial
     * read and write here.
     */
    private Device device;

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The center layout must be in place before initRecyclerView looks up the recycler view
        // inside it.
        setCenterView(R.layout.activity_device_dial_style);
        initRecyclerView();
        loadDialStyles();
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns per row, filled top to bottom.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Two divider decorations in the divide background color are stacked; their numeric
        // arguments go to ListDividerDecoration as given.
        recyclerView.addItemDecoration(new ListDividerDecoration(mContext, 1, 1, getResources().getColor(R.color.divide_background)));
        recyclerView.addItemDecoration(new ListDividerDecoration(mContext, 0, 1, getResources().getColor(R.color.divide_background)));
    }

    /**
     * 加载表盘属性列表
     */
    private void loadDialStyles() {
        //当前登录用户所绑定的设备
        device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        // Without an active device nothing is loaded and the adapter stays null, so the grid stays
        // empty.
        if (device == null) {
            return;
        }
        List<PdctProertyValue> pdctProertyValues = device.getDialProperties();
        if (pdctProertyValues != null) {
            //排序：按Style值从小到大的顺序
            Collections.sort(pdctProertyValues, new Comparator<PdctProertyValue>() {
                @Override
                public int compare(PdctProertyValue o1, PdctProertyValue o2) {
                    // Ascending order, e.g. styles 3, 1, 2 become 1, 2, 3; equal styles compare as
                    // 0, and Collections.sort is stable, so such items keep their relative order.
                    return compareStyle(o1, o2);
                }

                public int compareStyle(PdctProertyValue o1, PdctProertyValue o2) {
                    if (o1.getStyle() > o2.getStyle()) {
                        return 1;
                    } else if (o1.getStyle() == o2.getStyle()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
            // The device's current dial type is the style the grid first shows as checked.
            int selectedStyle = BleDeviceManager.getInstance().getDialModelType(device.getId());
            adapter = new DialStyleAdapter(pdctProertyValues, selectedStyle);
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    protected void initHeader() {
        setHeader_Title(getStringById(R.string.device_dial_style));
        setHeader_LeftClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
        }

    }

    /**
     * 保存图标风格
     */
    public void saveDialStyle() {

        // Nothing can be sent before loadDialStyles has found a device and built the adapter.
        if (device == null || adapter == null) {
            return;
        }
        DialogHelper.getInstance().showLoading(mContext);
        // The adapter's selectedStyle already holds the tapped style, because the item click
        // listener sets it just before calling this method.
        BleDeviceManager.getInstance().setDialType(device.getId(), adapter.getSelectedStyle(), new DeviceSettingCallback() {
            @Override
            public void onSuccess() {
                DialogHelper.getInstance().dismissCurrentDialog();
                //重新获取当前选中表盘的style值
                int selectedStyle = BleDeviceManager.getInstance().getDialModelType(device.getId());
                // The style is read back from the manager instead of reusing the tapped value, so
                // the grid shows what the manager now holds.
                if (adapter != null) {
                    adapter.setSelectedStyle(selectedStyle);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                DialogHelper.getInstance().dismissCurrentDialog();
                //恢复为设备上当前生效的表盘style值
                if (adapter != null) {
                    // Rolls back the check mark that the tap set ahead of the reply to the style
                    // still in effect, then shows the failure message.
                    adapter.setSelectedStyle(BleDeviceManager.getInstance().getDialModelType(device.getId()));
                }
                ToastUtils.showRateLimitedToast(mContext, message);
            }
        });
    }


    /**
     * 表盘风格适配器
     */
    private class DialStyleAdapter extends RecyclerView.Adapter {
        /**
         * A style value, not a list position; every item whose style equals it is drawn checked.
         */
        private int selectedStyle; //设备上显示的当前选中的表盘属性值
        private List<PdctProertyValue> dialProperties;

        /**
         * Copies the given list into its own ArrayList, so adding to or removing from the caller's
         * list leaves the grid alone; a null list leaves dialProperties null and the grid empty.
         */
        public DialStyleAdapter(List<PdctProertyValue> dialProperties, int selectedStyle) {
            if (dialProperties != null) {
                this.dialProperties = new ArrayList<>();
                this.dialProperties.addAll(dialProperties);
            }
            this.selectedStyle = selectedStyle;
        }

        public void setSelectedStyle(int selectedStyle) {
            this.selectedStyle = selectedStyle;
            // Rebinds every item so that the old and the new check marks both update.
            notifyDataSetChanged();
        }

        public int getSelectedStyle() {
            return selectedStyle;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindItemView((DialStyleViewHolder) viewHolder, position);
        }

        public DialStyleViewHolder createItemView(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.device_dial_style_item, null);
            DialStyleViewHolder viewHolder = new DialStyleViewHolder(view);
            return viewHolder;
        }

        public void bindItemView(DialStyleViewHolder dialStyleViewHolder, final int position) {
            // Position indexes the sorted copy, so items appear in ascending style order.
            final PdctProertyValue dialStyle = dialProperties.get(position);
            //图标
            ImageUtils.displayRoundedWithPlaceholder(dialStyle.getUrl(), dialStyleViewHolder.icon, R.drawable.default_bg);

            //是否选中
            if (dialStyle.getStyle() == selectedStyle) {
                dialStyleViewHolder.checkBox.setChecked(true);
            } else {
                dialStyleViewHolder.checkBox.setChecked(false);
            }

            //item监听事件
            dialStyleViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //记录点击的项,并刷新数据
                    selectedStyle = dialStyle.getStyle();
                    notifyDataSetChanged();
                    // 选中后立即保存设置
                    saveDialStyle();
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return dialProperties == null ? 0 : dialProperties.size();
        }
    }


    /**
     * 表盘风格view holder
     */
    private class DialStyleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        CheckBox checkBox;

        public DialStyleViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        }
    }
}
