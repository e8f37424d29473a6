package gz.calrovia.pedometer.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;

/**
 * A page of the older app's step-by-step screens. The screen asks the shown page first when back is
 * pressed: true means the page handled it.
 */
public class BaseFragment extends Fragment {

	public boolean onBackPressed() {
		return false;
	}

	/** A page of a message and one button that goes on. */
	protected View page(LayoutInflater inflater, ViewGroup container, int textId, int buttonId,
			View.OnClickListener next) {
		View view = inflater.inflate(R.layout.pedometer_step_page, container, false);
		((TextView) view.findViewById(R.id.tv_step_page_text)).setText(textId);
		TextView button = (TextView) view.findViewById(R.id.btn_step_page_next);
		button.setText(buttonId);
		button.setOnClickListener(next);
		return view;
	}
}
