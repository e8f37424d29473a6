package gz.calrovia.pedometer.ui.locationbaidu;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;

import gz.calrovia.pedometer.util.ShareHelper;
import gz.calrovia.weidong.R;

/**
 * Acts on a click of the track share page once the map snapshot is ready: close, show/hide the
 * details, or share the snapshot to WeChat (chat or moments).
 */
class SnapshotListener implements BaiduMap.SnapshotReadyCallback {

	private final TrackShareActivity activity;
	private final View clicked;

	SnapshotListener(TrackShareActivity activity, View clicked) {
		this.activity = activity;
		this.clicked = clicked;
	}

	@Override
	public void onSnapshotReady(Bitmap snapshot) {
		switch (clicked.getId()) {
		case R.id.share_close:
			activity.finish();
			break;
		case R.id.moving_layout_show:
			activity.llShareDetail.setVisibility(activity.llShareDetail.getVisibility() == View.VISIBLE
					? View.GONE : View.VISIBLE);
			break;
		case R.id.share_ssw_wechat:
			ShareHelper.share(activity, "", snapshot, 100);
			break;
		case R.id.share_ssw_wechatmonent:
			ShareHelper.share(activity, "", snapshot, 200);
			break;
		default:
			break;
		}
	}
}
