package gz.calrovia.pedometer.ui.device;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import gz.calrovia.pedometer.model.DeviceBinding;

import java.util.List;

/** Opens the detail page (by class name) of the first device of a kind, with its DEVICE_ID. */
class DeviceDetailOpener implements View.OnClickListener {

	private final Activity activity;
	private final String detailClass;
	private final List<DeviceBinding> bindings;

	DeviceDetailOpener(Activity activity, String detailClass, List<DeviceBinding> bindings) {
		this.activity = activity;
		this.detailClass = detailClass;
		this.bindings = bindings;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent().setClassName(activity, detailClass)
				.putExtra("DEVICE_ID", bindings.get(0).getDeviceId()));
	}
}
