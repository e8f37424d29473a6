/*
 * Shows the logged-in account id on the settings page, read from a new UserSession each time the
 * view is created.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.weidong.R;

/** Settings tab of the older app: the account logged in. */
public class SettingsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The id is read only here, so the page does not update if the account changes while it is
		// shown.
		View view = inflater.inflate(R.layout.pedometerb_page, container, false);
		((TextView) view.findViewById(R.id.pedometerb_page_title)).setText(R.string.pedometerb_tab_settings);
		((TextView) view.findViewById(R.id.pedometerb_page_text)).setText(getString(
				R.string.pedometerb_settings_text, String.valueOf(new UserSession(getActivity()).getAccountId())));
		return view;
	}
}
