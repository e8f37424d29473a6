/*
 * Shows the logged-in member's name, height and weight from the member table on the
 * pedometerb_page layout, read once each time the view is created.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.weidong.R;

/** Profile tab of the older app: the member's name, height and weight. */
public class ProfileFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pedometerb_page, container, false);
		((TextView) view.findViewById(R.id.pedometerb_page_title)).setText(R.string.pedometerb_tab_profile);
		Member member = DataManager.getInstance(getActivity()).getMemberDao()
				.getMember(new UserSession(getActivity()).getMemberId());
		// With no stored member, the text view keeps whatever the layout gives it.
		if (member != null) {
			((TextView) view.findViewById(R.id.pedometerb_page_text)).setText(getString(
					R.string.pedometerb_profile_text, member.getName(), member.getHeight(), member.getWeight()));
		}
		return view;
	}
}
