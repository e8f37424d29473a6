/*
 * Binds previously used devices to rows showing name, serial number and picture. The picture is
 * requested through Universal Image Loader, with an empty-URI placeholder chosen by device type.
 * Weight scales and fat scales rely on that request alone. For every other type, a local drawable
 * chosen by sale type is set on the same ImageView right after the request is started.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;

public class DeviceHistroyAdapter extends BaseListViewAdapter<Device> {

  public DeviceHistroyAdapter(Context context) {
    super(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = View.inflate(mContext, R.layout.device_histroy_item, null);
      viewHolder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
      viewHolder.deviceSN = (TextView) convertView.findViewById(R.id.deviceSN);
      viewHolder.deviceIV = (ImageView) convertView.findViewById(R.id.deviceIV);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    Device device = (Device) getItem(position);

    DeviceType deviceType = device.getDeviceType();

    // A fresh options object is built on every bind by cloning the loader's defaults, and the
    // placeholder set below applies to that object.
    DisplayImageOptions options = new DisplayImageOptions.Builder()
        .cloneFrom(ImageLoader.getInstance().getDefaultDisplayImageOptions()).build();

    // Scales of either type use the scale placeholder and no sale-type image.
    if (DeviceType.WEIGHT == deviceType || DeviceType.FAT_SCALE == deviceType) {

      options.setImageResForEmptyUri(R.mipmap.device_melodylanya);

      ImageLoader.getInstance().displayImage(device.getPicture(), viewHolder.deviceIV, options);
    } else {

      options.setImageResForEmptyUri(R.mipmap.device_mambo);

      ImageLoader.getInstance().displayImage(device.getPicture(), viewHolder.deviceIV, options);

      // Sale types map as follows: Bonbon to device_bonbonc, BonbonC to device_bonbon, Mambo and
      // MamboCall to device_mambo, MamboHR to device_mambo_hr, and anything else to device_mambo.
      SaleType saleType = device.getSaleType();
      if (SaleType.Bonbon == saleType) {
        viewHolder.deviceIV.setImageResource(R.mipmap.device_bonbonc);
      } else if (SaleType.BonbonC == saleType) {
        viewHolder.deviceIV.setImageResource(R.mipmap.device_bonbon);
      } else if (SaleType.Mambo == saleType || SaleType.MamboCall == saleType) {
        viewHolder.deviceIV.setImageResource(R.mipmap.device_mambo);
      } else if (SaleType.MamboHR == saleType) {
        viewHolder.deviceIV.setImageResource(R.mipmap.device_mambo_hr);
      } else {
        viewHolder.deviceIV.setImageResource(R.mipmap.device_mambo);
      }
    }

    // Name and serial are set on every bind, so a reused row never keeps the previous device's
    // text.
    viewHolder.deviceName.setText(device.getName());
    viewHolder.deviceSN.setText(device.getSn());
    return convertView;
  }

  private class ViewHolder {
    TextView deviceName;
    TextView deviceSN;
    ImageView deviceIV;
  }
}
