/*
 * Fills the data page of pedometerb_page with a title and one text. The text gives the number of
 * records that pedometer table 1 returns for the logged-in member and the member's maximum step
 * count, both read once each time the view is created.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.weidong.R;

/** Data tab of the older app: how many days the band recorded and the best of them. */
public class DataFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pedometerb_page, container, false);
		((TextView) view.findViewById(R.id.pedometerb_page_title)).setText(R.string.pedometerb_tab_data);
		DataManager data = DataManager.getInstance(getActivity());
		String memberId = new UserSession(getActivity()).getMemberId();
		// days counts every record returned for the member, so it is only the number of records in
		// that table.
		int days = data.getPedometerDao().table(1).findByUser(memberId).size();
		((TextView) view.findViewById(R.id.pedometerb_page_text)).setText(getString(
				R.string.pedometerb_data_text, days, data.getPedometerDao().getMaxStep(memberId)));
		return view;
	}
}
