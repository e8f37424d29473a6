/*
 * Shows a paged list of groups near the location saved in LocationStore, twenty per page, and
 * opens a group's page when a row is tapped. loadGroups starts page 1 with a new list and adapter,
 * pulling up calls onLoadMore for the next page, and onGroupsLoaded appends each page to the
 * shared groupList. pageIndex is shared between requests and callbacks: a failed later page steps
 * it back, while a failed first page shows the network error view, whose reload resets to page 1.
 */
package gz.calrovia.weidong.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrovia.common.LocationStore;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.impl.callback.GroupListCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.adapter.GroupListAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInCityActivty extends BaseActivity implements View.OnClickListener, GroupListCallback, XListView.XListViewListener {
    private XListView  listView;
    private GroupListAdapter adapter;
    private List<GroupInfo> groupList;
    /**
     * Set by the latest list callback: true after a page arrived, false after a failure.
     */
    private boolean loaded;
    private int pageSize = 20;
    /**
     * 1-based number of the page most recently requested.
     */
    private int pageIndex = 1;

    public static Intent newIntent(Context context) {
        return new Intent(context, GroupInCityActivty.class);
    }
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.group_more));
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_group_in_city);
        initViews();
        loadGroups();
        LSConstant.addActivity(this);
    }

    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        // A reload always starts again from the first page.
        pageIndex = 1;
        ToastUtils.showGroupTipsToast(mContext, getString(R.string.group_load_fail));
        if(!loaded)
            dismissNetworkErrorView();
        loadGroups();
    }

    private void loadGroups() {
        // Without a stored latitude no request is made and only a toast is shown.
        if (!TextUtils.isEmpty(LocationStore.getLatitude())){
            DialogHelper.getInstance().showLoading(this);
            LogicServices.getInstance().getGroupManagerTwo().getGroupInfoByCity(LocationStore.getProvince(),LocationStore.getCity(),Double.parseDouble(LocationStore.getLatitude()),Double.parseDouble(LocationStore.getLongitude()),pageSize,pageIndex,this);
            // A new list and adapter replace the old ones, so a reload starts from an empty list
            // instead of appending to earlier results.
            groupList = new ArrayList<GroupInfo>();
            adapter = new GroupListAdapter(this,groupList);
            listView.setXListViewListener(this);
            listView.setAdapter(adapter);
        }else {
            ToastUtils.showAppToast(getString(R.string.group_location_failure2));
        }
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.xListView);
        RelativeLayout search_view = (RelativeLayout) findViewById(R.id.search_view);
        // Only pull-up paging is enabled, which is why onRefresh can stay empty.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        search_view.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(groupList != null && groupList.size() < position)
                {
                    return;
                }
                addEventReport("more_open_grouphome");
                // Rows are offset by one, so position 1 maps to groupList.get(0).
                GroupInfo groupInfo = groupList.get(position-1);
                Intent intent = new Intent(GroupInCityActivty.this, EnterpriseGroupActivity.class);
                intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID,groupInfo.getGroupid());
                intent.putExtra(EnterpriseGroupActivity.EXTRA_SOURCE,EnterpriseGroupActivity.SOURCE_CITY);
                intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_INFO,groupInfo);
                startActivity(intent);
            }


        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    protected void setPageId() {
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                break;
            case R.id.search_view:
                startActivity(GrouppSearchActivity.createIntent(this));
                break;
        }
    }

    @Override
    public void onGroupsLoaded(List<GroupInfo> list) {
        loaded = true;
        // The loading dialog and error view are cleared only for the first page; later pages
        // report through the list footer.
        if(pageIndex == 1)
        {
            DialogHelper.getInstance().dismissCurrentDialog();
            dismissNetworkErrorView();
        }
        // A null or empty page switches the footer to "no more".
        if(list != null && list.size()>0) {
            listView.stopLoadMore(getString(R.string.challenge_refresh_success), true);
        }else {
            listView.stopLoadMoreNoData(getString(R.string.group_no_more), true);
        }
        if (list != null) {
            groupList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String msg, int errorcode) {
        loaded = false;
        if(pageIndex == 1)
        {
            DialogHelper.getInstance().dismissCurrentDialog();
            showNetworkErrorView();
        }
        else
        {
            // Stepping back keeps the next pull on the page that failed. After page 3 fails,
            // pageIndex returns to 2 and the next onLoadMore asks for 3 again.
            pageIndex--;
        }
        listView.stopLoadMore(msg,true);
    }

    @Override
    public void onLoadMore() {
        Log.i(TAG,"onLoadMore: ");
        // Incremented before the request, so both callbacks see the number of the page that was
        // asked for.
        pageIndex ++;
        LogicServices.getInstance().getGroupManagerTwo().getGroupInfoByCity(LocationStore.getProvince(),LocationStore.getCity(),Double.parseDouble(LocationStore.getLatitude()),Double.parseDouble(LocationStore.getLongitude()),pageSize,pageIndex,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LSConstant.removeActivity(this);
    }
}
