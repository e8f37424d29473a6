/*
 * First join step: the user enters a nickname and presses join. A non-empty name is sent with the
 * host's groupId to joinEnterpriseGroup. On success the returned group's channel list is stored on
 * the host and SelectGroupFragment is pushed onto the back stack. An error shows the code and
 * message in a toast.
 */
package gz.calrovia.weidong.ui.activity.group.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.channel.EnterpriseJoinCallback;
import com.calrovia.utils.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.group.JoinGroupActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ToastUtil;

/**
 * 设置昵称
 */
public class SetNameFragment extends BaseFragment implements EnterpriseJoinCallback
{

	/**
	 * Bound in bindViews and read when the join button is pressed.
	 */
	TextView tv_nickname;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_set_name_group, container, false);
	}

	@Override
	protected void bindViews(View view)
	{
		Button join_btn = (Button) view.findViewById(R.id.join_btn);
		((JoinGroupActivity) getActivity()).setHeaderTitle(getString(R.string.group_addinfo));
		join_btn.setOnClickListener(this);
		tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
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
			case R.id.join_btn:
			{
				// 1 判空
				String nickname = tv_nickname.getText().toString();
				// An empty name shows a toast built from two strings and sends no request.
				if (StringUtil.isEmptyOrNull(nickname))
				{
					ToastUtil.showLongToast(getActivity(), getString(R.string.group_nickname) + getString(R.string.group_txt_notnull));
					break;
				}
				// 2.请求加入团队
				JoinGroupActivity activity = (JoinGroupActivity) getActivity();
				// groupId comes from the host activity; this fragment receives the result through
				// onSuccess or onJoinGroupError.
				LogicServices.shareInstance().getEnterpriseGroupManager().joinEnterpriseGroup(activity.groupId, nickname, this);
			}
				break;

			default:
				break;
		}
	}

	@Override
	public void onSuccess(GroupInfo info)
	{
		// Ignores a callback that arrives after the fragment has been detached.
		if (getActivity() == null) return;
		JoinGroupActivity act = (JoinGroupActivity) getActivity();
		// Must be set before the replace, because SelectGroupFragment reads act.channels in its
		// findView.
		act.channels = info.getChannelList();
		SelectGroupFragment selectGroupFragment = new SelectGroupFragment();
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_layout, selectGroupFragment);
		// Being on the back stack lets Back on the channel screen return to the nickname screen.
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onJoinGroupError(String errmsg, int errcode)
	{
		// Example: errcode 5 with errmsg "x" shows "errcode5,errmsgx".
		ToastUtil.showLongToast(getActivity(), "errcode" + errcode + ",errmsg" + errmsg);
	}
}
