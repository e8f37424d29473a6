/*
 * Shows one row per DeviceUser, with the user's nickname and an avatar loaded by Universal Image
 * Loader; inflated rows are reused through a holder stored in the view tag.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;

public class DeviceUserAdapter extends BaseListAdapter<DeviceUser> {
    public DeviceUserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceUserHolder holder;
        if (convertView == null) {
            holder = new DeviceUserHolder();
            convertView = View.inflate(this.context, R.layout.device_user_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.userIV);
            holder.nameView = (TextView) convertView.findViewById(R.id.userName);
            convertView.setTag(holder);
        } else {
            holder = (DeviceUserHolder) convertView.getTag();
        }
        // The cast assumes getItem returns the DeviceUser at that position.
        DeviceUser deviceUser = (DeviceUser) getItem(position);
        holder.nameView.setText(deviceUser.getNickname());
        // The options are built again on every bind.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.device_user).build();
        // Setting the default avatar before the asynchronous load keeps a recycled row from
        // showing the previous user's picture. The options also show that default when the head
        // image URI is empty.
        holder.avatar.setImageResource(R.mipmap.device_user);

        ImageLoader.getInstance().displayImage(deviceUser.getHeadimg(), holder.avatar, options);
        return convertView;
    }

    private class DeviceUserHolder {
        public ImageView avatar;
        public TextView nameView;
    }
}
