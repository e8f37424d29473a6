/*
 * Shows the TopListThumbInfo list for a group and user, loaded once when the screen opens.
 * onCreate reads its extras, shows a loading dialog and makes one of two requests depending on
 * isEnterprise. The enterprise path uses an anonymous EnterpriseThumbListCallback and also sends
 * channelId; the other path passes this activity as the ThumbListCallback. Both paths handle
 * results the same way: a non-empty list is appended to thumbList and the adapter is notified,
 * while an empty or null list or an error shows the tips view. The dialog is dismissed in every
 * case.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;
import com.calrovia.component.groupmanager.manager.callback.enterprise.EnterpriseThumbListCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbListCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.ThumbListAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupSupportMeActivity extends BaseActivity implements View.OnClickListener, ThumbListCallback,XListView.XListViewListener{

    XListView listView;
    ThumbListAdapter adapter;
    private View tipsView;
    private long userId;
    private long groupId;
    private long channelId;
    private boolean isEnterprise;
    private List<TopListThumbInfo> thumbList = new ArrayList<>();

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.group_supportme));
        setHeader_LeftClickListener(this);
    }

    /**
     * These extras are read back in onCreate. Missing ids default to -1 and isEnterprise defaults
     * to false.
     */
    public static Intent newIntent(Context context, long groupId, long userId,boolean isEnterprise,long channlId){
        Intent intent  = new Intent(context, GroupSupportMeActivity.class);
        intent.putExtra("USERID",userId);
        intent.putExtra("groupId",groupId);
        intent.putExtra("channelid",channlId);
        intent.putExtra("isEnterprise",isEnterprise);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_support_me);

        userId = getIntent().getLongExtra("USERID",-1);
        groupId = getIntent().getLongExtra("groupId",-1);
        // channelId is used only by the enterprise request.
        channelId = getIntent().getLongExtra("channelid",-1);
        isEnterprise = getIntent().getBooleanExtra("isEnterprise",false);

        DialogHelper.getInstance().showLoadingWithText(mContext, getString(R.string.group_isloading), false);
        if(isEnterprise){
            // Both callback paths use tipsView and adapter, which initListView and initAdapter
            // assign only after this request is made.
            LogicServices.getInstance().getGroupManagerThree().requestThumbList(groupId, userId, channelId, new EnterpriseThumbListCallback() {
                @Override
                public void onSuccess(ArrayList<TopListThumbInfo> result) {
                    DialogHelper.getInstance().dismissCurrentDialog();
                    if (result != null && result.size() > 0) {
                        tipsView.setVisibility(View.GONE);
                        thumbList.addAll(result);
                        adapter.notifyDataSetChanged();
                    } else {
                        tipsView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailed(String errorMessage, int errorCode) {
                    DialogHelper.getInstance().dismissCurrentDialog();
                    tipsView.setVisibility(View.VISIBLE);
                }
            });
        }else {
            LogicServices.getInstance().getGroupManagerTwo().getThumbList(groupId, userId, this);
        }
        initListView();
        initAdapter();
    }

    @Override
    protected void setPageId() {

    }

    public void initListView(){
        listView = (XListView) findViewById(R.id.xListView);
        // Pull to refresh and load more are both off, which matches onRefresh and onLoadMore doing
        // nothing. The list loads only from onCreate.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        tipsView = findViewById(R.id.tips_view);
        // Stays hidden until a request ends with no items or with an error.
        tipsView.setVisibility(View.GONE);
    }

    public void initAdapter(){
        adapter = new ThumbListAdapter(this);
        // The callbacks append to this same thumbList field and then call notifyDataSetChanged.
        adapter.setItems(thumbList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_left:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(ArrayList<TopListThumbInfo> list) {
        DialogHelper.getInstance().dismissCurrentDialog();
        if(list != null && list.size()>0){
            tipsView.setVisibility(View.GONE);
            thumbList.addAll(list);
            adapter.notifyDataSetChanged();
        }else {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onThumbListError(String errorMessage, int errorCode) {
        DialogHelper.getInstance().dismissCurrentDialog();
        tipsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
