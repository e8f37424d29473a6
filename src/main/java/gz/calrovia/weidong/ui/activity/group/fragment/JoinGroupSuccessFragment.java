/*
 * Final screen of the join flow. It sets the host JoinGroupActivity header to a waiting-for-review
 * title, hides the header's left area, sets a finish text and listener on the right, and closes
 * the host activity when the finish button is pressed.
 */
package gz.calrovia.weidong.ui.activity.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.group.JoinGroupActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;

/**
 * 加入团队成功
 */
public class JoinGroupSuccessFragment extends BaseFragment
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_join_group_success, container, false);
	}

	@Override
	protected void bindViews(View view)
	{

		// The host must be JoinGroupActivity for the casts below.
		Button finish_btn = (Button) view.findViewById(R.id.finish_btn);
		((JoinGroupActivity) getActivity()).setHeaderTitle(getString(R.string.group_waitaudit));
		((JoinGroupActivity) getActivity()).getLeftLayout().setVisibility(View.INVISIBLE);
		((JoinGroupActivity) getActivity()).setRightText(getString(R.string.group_finish));
		((JoinGroupActivity) getActivity()).setRightClickListener();
		finish_btn.setOnClickListener(this);
	}

	@Override
	protected void initViews2()
	{

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.finish_btn:
				// Finishes the whole host activity, not only this fragment.
				getActivity().finish();
				break;

			default:
				break;
		}
	}

}
