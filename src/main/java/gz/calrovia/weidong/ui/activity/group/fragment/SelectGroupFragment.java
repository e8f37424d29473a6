/*
 * Second join step: lists the channels the host received from the group join and sends the ticked
 * ones to the enterprise group manager as one comma-separated id string for act.groupId. On
 * success it replaces itself with JoinGroupSuccessFragment; on error it shows the error message
 * and code in a toast.
 */
package gz.calrovia.weidong.ui.activity.group.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelJoinCallback;
import com.calrovia.utils.LSLog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.group.JoinGroupActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ChannelCheckAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选中分区
 */
public class SelectGroupFragment extends BaseFragment implements ChannelJoinCallback
{
	/**
	 * The initial empty list is replaced in bindViews by the host's channels reference, so this
	 * fragment and the host share one list.
	 */
	List<GroupChannel> list = new ArrayList<GroupChannel>();
	ChannelCheckAdapter adapter;
	JoinGroupActivity act;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_select_group, container, false);
	}

	@Override
	protected void bindViews(View view)
	{
		// SetNameFragment sets act.channels before showing this fragment. This fragment only reads it.
		act = (JoinGroupActivity) getActivity();
		list = act.channels;
		ListView listView = (ListView) view.findViewById(R.id.listview);
		Button finish_btn = (Button) view.findViewById(R.id.finish_btn);
		((JoinGroupActivity) getActivity()).setHeaderTitle(getString(R.string.group_select_channelname));
		finish_btn.setOnClickListener(this);
		// The adapter's checked map is keyed by the same positions used to index list.
		adapter = new ChannelCheckAdapter(getActivity(), list);
		listView.setAdapter(adapter);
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
			{

				List<GroupChannel> arrayList = new ArrayList<GroupChannel>();
				// Only entries whose value is true add an id. HashMap order is unspecified, and
				// each id ends with a comma. Example: positions 0 and 2 ticked with ids 11 and 13
				// give "11,13," or "13,11,". With nothing ticked the string stays "".
				HashMap<Integer, Boolean> map = adapter.getCheckedMap();
				Iterator<Map.Entry<Integer, Boolean>> iter = map.entrySet().iterator();
				String subIds = "";
				while (iter.hasNext())
				{
					Map.Entry<Integer, Boolean> entry = iter.next();
					int position = entry.getKey();
					boolean ischeck = entry.getValue();
					if (ischeck)
					{
						subIds += list.get(position).getChannelid() + ",";
					}
				}
				// The built string is logged, then sent with the host's groupId, with this
				// fragment as the callback.
				LSLog.e("tag", subIds);
				// 请求加入频道
				LogicServices.shareInstance().getEnterpriseGroupManager().joinChannel(act.groupId, subIds, this);
			}
				break;
			default:
				break;
		}
	}

	@Override
	public void onJoinChannelSuccess()
	{
		// 加入团队成功
		if (getActivity() == null) return;
		// The null check above drops a success callback that arrives after the fragment has left
		// its activity.
		JoinGroupSuccessFragment joinGroupSuccessFragment = new JoinGroupSuccessFragment();
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Unlike the nickname step, this replace is not added to the back stack.
		transaction.replace(R.id.fragment_layout, joinGroupSuccessFragment);
		// commitAllowingStateLoss lets the asynchronous callback commit even after the activity
		// state has been saved.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onJoinChannelError(String errmsg, int errcode)
	{
		ToastUtil.showLongToast(getActivity(), "errmsg:"+errmsg+",errcode" + errcode);
	}
}
