/*
 * First step of joining an enterprise group: the user enters a nickname, which is sent with the
 * hosting activity's group id. On success, the returned group's channel list is stored in
 * JoinGroupActivity and SelectGroupFragment takes over, with this step kept on the back stack. A
 * rejected nickname or a failed request only shows a toast.
 */
package gz.calrovia.weidong.ui.activity.group.join;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.channel.EnterpriseJoinCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.group.JoinGroupActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.ToastUtils;

public class SetGroupNameFragment extends BaseFragment implements EnterpriseJoinCallback {
    TextView nicknameText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_name_group, container, false);
    }

    @Override
    protected void bindViews(View parentView) {
        Button finishBtn = (Button) parentView.findViewById(R.id.join_btn);
        ((JoinGroupActivity)getActivity()).setHeaderTitle(getAppString(R.string.group_addinfo));
        finishBtn.setOnClickListener(this);
        nicknameText=(TextView)parentView.findViewById(R.id.tv_nickname);
    }

    @Override
    protected void initViews2() {

    }
    @Override
    public void onClick(View v) {
        int  id=v.getId();
        switch (id){
            case R.id.join_btn:
                String nickname=nicknameText.getText().toString();
                // When StringUtil.isEmpty accepts the text, a toast joins the nickname label and
                // the not-null text, and no request goes out.
                if(StringUtil.isEmpty(nickname))ToastUtils.showContextToast(getActivity(),getAppString(R.string.group_nickname)+getAppString(R.string.group_txt_notnull));
                else {
                    JoinGroupActivity joinGroupActivity = (JoinGroupActivity) getActivity();
                    LogicServices.getInstance().getGroupJoinManager().joinEnterpriseGroup(joinGroupActivity.groupId,nickname,this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(GroupInfo groupInfo) {
        // The result may arrive after the fragment has left its activity; it is then ignored.
        if (getActivity() == null) return;
        JoinGroupActivity joinGroupActivity = (JoinGroupActivity) getActivity();
        if(groupInfo !=null) {
            // Must be stored before SelectGroupFragment binds its views, because that fragment
            // reads channels from the activity in bindViews.
            joinGroupActivity.channels = groupInfo.getChannelList();
           InputMethodManager imm = (InputMethodManager) nicknameText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Closes the soft keyboard opened for the nickname field before the screen changes.
            imm.hideSoftInputFromWindow(nicknameText.getWindowToken(), 2);
            SelectGroupFragment selectGroupFragment=new SelectGroupFragment();
            FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
            FragmentTransaction ft=fragmentManager.beginTransaction();
            ft.replace(gz.calrovia.weidong.R.id.fragment_layout,selectGroupFragment);
            // Kept on the back stack so that Back from the channel picker returns to the nickname
            // step.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }else {
            // A null group in a successful response shows a no-group-info toast and stays on this
            // step.
            ToastUtils.showContextToast(getActivity(), getAppString(R.string.nogroup_info));
        }
    }

    @Override
    public void onJoinGroupError(String errMsg, int errCode) {
        ToastUtils.showContextToast(getActivity(), "errcode" + errCode + ",errmsg" + errMsg);
    }
}
