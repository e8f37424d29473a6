/*
 * Lets the user pick channels of a group and submits them in one join request. The channel list
 * comes from the hosting JoinGroupActivity, which SetGroupNameFragment fills before showing this
 * screen, and the adapter tracks the checked rows by position. A successful join replaces this
 * screen with JoinSuccessFragment; a failure shows the error message and code in a toast.
 */
package gz.calrovia.weidong.ui.activity.group.join;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.calrovia.common.Logger;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelJoinCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.group.JoinGroupActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ChannelCheckAdapter;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectGroupFragment extends BaseFragment implements ChannelJoinCallback {
    JoinGroupActivity joinActivity;
    List<GroupChannel> channels=new ArrayList<GroupChannel>();
    ChannelCheckAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_group, container, false);
    }

    @Override
    protected void bindViews(View parentView) {
        joinActivity = (JoinGroupActivity) getActivity();
        // Takes the activity's list reference, so the positions in the adapter's checked map index
        // into it.
        channels = joinActivity.channels;
        ListView listView=(ListView)parentView.findViewById(R.id.listview);
        Button finishBtn = (Button) parentView.findViewById(R.id.finish_btn);
        ((JoinGroupActivity)getActivity()).setHeaderTitle(getAppString(R.string.group_select_channelname));
        finishBtn.setOnClickListener(this);
        adapter=new ChannelCheckAdapter(getActivity(),channels);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews2() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.finish_btn:
                List<Long> channelIds=new ArrayList<Long>();
                String channelid="";
                // comma-separated ids of the checked channels
                for (Map.Entry<Integer,Boolean> m:adapter.getCheckedMap().entrySet()){
                    int index=m.getKey();
                    boolean checkState=m.getValue();
                    if(checkState){
                        channelid+=channels.get(index).getChannelid()+",";
                    }
                }
                Logger.log("tag",channelid);
                // The join uses the group id held by the hosting activity, with this fragment as
                // its callback.
                LogicServices.getInstance().getGroupJoinManager().joinChannel(joinActivity.groupId,channelid,this);
                break;
        }
    }

    @Override
    public void onJoinChannelSuccess() {
        // The callback may come after the fragment has left its activity; in that case nothing is
        // shown.
        if (getActivity() == null) return;
        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        FragmentTransaction ft=fragmentManager.beginTransaction();
        JoinSuccessFragment successFragment=new JoinSuccessFragment();
        // Replaced without a back-stack entry, so Back does not return to the channel picker.
        // commitAllowingStateLoss lets the commit go through even after the activity's state is
        // saved.
        ft.replace(R.id.fragment_layout,successFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onJoinChannelError(String errMsg, int errCode) {
        ToastUtils.showContextToast(getActivity(), "errmsg:" + errMsg + ",errcode" + errCode);
    }
}
