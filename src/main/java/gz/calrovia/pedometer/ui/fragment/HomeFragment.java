/*
 * Shows the logged-in member's steps for today against the member's step goal. onCreateView keeps
 * the text view and fills it through refresh, which can be called again later to redraw it.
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
import gz.calrovia.pedometer.model.PedometerRecord;
import gz.calrovia.pedometer.session.UserSession;
import gz.calrovia.pedometer.util.DateUtil;
import gz.calrovia.weidong.R;

import java.util.Date;

/** Home tab of the older app: the member's steps today against the step goal. */
public class HomeFragment extends Fragment {

	private TextView stepsView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pedometerb_page, container, false);
		((TextView) view.findViewById(R.id.pedometerb_page_title)).setText(R.string.pedometerb_tab_home);
		stepsView = (TextView) view.findViewById(R.id.pedometerb_page_text);
		refresh();
		return view;
	}

	/** Shows the day record of today again. */
	public void refresh() {
		// Called before onCreateView, this does nothing, because there is no view to write to yet.
		if (stepsView == null) {
			return;
		}
		DataManager data = DataManager.getInstance(getActivity());
		String memberId = new UserSession(getActivity()).getMemberId();
		// Today's date must be in exactly the same DATE_PATTERN text as measurementDate for any
		// record to match.
		String today = DateUtil.format(DateUtil.DATE_PATTERN, new Date());
		int steps = 0;
		// If several records match today, the last one found wins. If none match, steps stays 0.
		for (PedometerRecord day : data.getPedometerDao().table(1).findByUser(memberId)) {
			if (today.equals(day.getMeasurementDate())) {
				steps = day.getStep();
			}
		}
		Member member = data.getMemberDao().getMember(memberId);
		// With no stored member, the goal is shown as 0.
		stepsView.setText(getString(R.string.pedometerb_home_steps, steps, member == null ? 0 : member.getPedometerGoal()));
	}
}
