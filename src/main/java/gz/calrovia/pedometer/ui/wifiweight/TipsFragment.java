/*
 * Builds the Wi-Fi setup page that explains the scale's setup mode. Its next button asks the host
 * activity to show the connect page.
 */
package gz.calrovia.pedometer.ui.wifiweight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.pedometer.base.BaseFragment;
import gz.calrovia.weidong.R;

/** Wi-Fi scale setup, how to put the scale into its setup mode. */
public class TipsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return page(inflater, container, R.string.wifi_page_tips, R.string.wifi_page_next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires a WifiConfigActivity host; any other host throws
				// ClassCastException.
				WifiConfigActivity activity = (WifiConfigActivity) getActivity();
				activity.showConnectPage();
			}
		});
	}
}
