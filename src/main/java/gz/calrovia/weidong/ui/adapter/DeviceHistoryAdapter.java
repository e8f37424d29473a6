/*
 * Shows a history of devices, one row per Device, with an image, the name, the SN in spaced groups
 * and the creation date. Row data comes from getItem on the base adapter. The list passed to the
 * constructor is used only to hide the divider on the last row, so the two should have the same
 * size. Images load through ImageUtils with a fallback drawable chosen first by device type and
 * then by sale type.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;

import java.util.List;

public class DeviceHistoryAdapter extends BaseListAdapter<Device>
{

    /**
     * Kept only for the size check on the last-row divider.
     */
    List<Device> devices;

    public DeviceHistoryAdapter(Context context, List<Device> devices)
    {
        super(context);
        this.devices = devices;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // New rows inflate the layout and cache their views in a holder; recycled rows reuse that
        // holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.device_histroy_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.deviceName);
            holder.snView = (TextView) convertView.findViewById(R.id.deviceSN);
            holder.iconView = (ImageView) convertView.findViewById(R.id.deviceIV);
            holder.bindTimeView = (TextView) convertView.findViewById(R.id.deviceBindTime);
            holder.lineView = convertView.findViewById(R.id.view_history_line);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        Device device = (Device) getItem(position);
        // 设置图片
        DeviceType deviceType = device.getDeviceType();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Weight scales and fat scales share one fallback image. The URL gets a 69dp square size
        // appended, converted to pixels for the screen density.
        if (DeviceType.WEIGHT == deviceType || DeviceType.FAT_SCALE == deviceType)
        {
            String imgUrl = device.getDefaultImgUrl();
            imgUrl = TextFormatUtils.appendImageSize(imgUrl, DensityUtils.dpToPx(context, 69), DensityUtils.dpToPx(context, 69));
            ImageUtils.displayWithPlaceholder2(imgUrl, holder.iconView, R.mipmap.device_melodylanya);
        } else
        {
            String imgUrl = device.getDefaultImgUrl();
            imgUrl = TextFormatUtils.appendImageSize(imgUrl, DensityUtils.dpToPx(context, 69), DensityUtils.dpToPx(context, 69));
            // Other devices choose the fallback by sale type; every branch assigns it, and unknown
            // sale types use the Mambo image.
            SaleType saleType = device.getSaleType();
            int errorDrawableId = R.mipmap.device_mambo_hr;
            if (SaleType.Bonbon == saleType)
            {
                errorDrawableId = R.mipmap.device_bonbonc;
            } else if (SaleType.BonbonC == saleType)
            {
                errorDrawableId = R.mipmap.device_bonbon;
            } else if (SaleType.Mambo == saleType || SaleType.MamboCall == saleType)
            {
                errorDrawableId = R.mipmap.device_mambo;
            } else if (SaleType.MamboHR == saleType)
            {
                errorDrawableId = R.mipmap.device_mambo_hr;
                // For MamboHR the fallback drawable is also set on the view directly before the
                // image load call.
                holder.iconView.setImageResource(errorDrawableId);
            } else if (SaleType.Mambo == saleType || SaleType.MamboWatch == saleType)
            {
                errorDrawableId = R.mipmap.device_mambo_watch;
            } else
            {
                errorDrawableId = R.mipmap.device_mambo;
            }
            ImageUtils.displayWithPlaceholder2(imgUrl, holder.iconView, errorDrawableId);
        }
        holder.nameView.setText(device.getName());
        // Prefixes "SN:" and groups the serial with spaces using DeviceBindUtils.
        holder.snView.setText("SN:" + DeviceBindUtils.groupWithSpaces(device.getSn()));
        // Formats the creation time as year.month.day separated by dots.
        holder.bindTimeView.setText(DateUtils2.formatDate("yyyy.MM.dd", device.getCreated()));
        // Only the last position hides its divider. The bound is the constructor list's size, not
        // the base adapter's item count.
        if (position == devices.size()-1)
        {
            holder.lineView.setVisibility(View.GONE);
        } else
        {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder
    {
        public TextView nameView;
        public TextView snView;
        public ImageView iconView;
        public View lineView;
        public TextView bindTimeView;
    }

}
