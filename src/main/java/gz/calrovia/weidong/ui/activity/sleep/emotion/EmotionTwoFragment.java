/*
 * Shows the second static page of the emotion pager by inflating its layout without attaching it,
 * so the pager adds it itself. The root view is kept in a field.
 */
package gz.calrovia.weidong.ui.activity.sleep.emotion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.R;

public class EmotionTwoFragment extends Fragment {

	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_emtion_fg_two, container,false);
		return rootView;
	}
}
