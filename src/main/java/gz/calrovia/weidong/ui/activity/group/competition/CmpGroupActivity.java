/*
 * Shows the matches a group has joined as a paged list, 20 per page, using getJoinedMatchList. The
 * activity is both the request callback and the XListView load-more listener. Every resume resets
 * page to 1, and loadData sends the request and swaps in an empty list and adapter. onSuccess
 * appends each page it receives, and onLoadMore advances page before asking for the next one. A
 * failed later page steps page back, while a failed first page shows the network error view, whose
 * reload starts again from page 1. Tapping a row opens CmpDetailActivity for that match.
 */
package gz.calrovia.weidong.ui.activity.group.competition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.calrovia.component.groupmanager.database.module.MatchInfoDetail;
import com.calrovia.component.groupmanager.database.module.MatchListBean;
import com.calrovia.component.groupmanager.manager.request.group.MatchListCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.competition.adapter.MatchDetailAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CmpGroupActivity extends BaseActivity implements MatchListCallback, XListView.IXListViewListener{

    private XListView listView;
    /**
     * Server-side match total from the latest response, copied in onLoadMore and compared with the
     * number of rows already loaded.
     */
    private int totalCount;
    private Long groupId;
    /**
     * 1-based page of the latest request: onLoadMore raises it, a failure past page 1 lowers it,
     * and resume and reload set it back to 1.
     */
    private int page =1;
    private int pageSize = 20;
    private List <MatchInfoDetail> matchList;
    private MatchListBean matchListBean;
    private MatchDetailAdapter adapter;
    private LinearLayout noEventLayout;
    /**
     * True after the latest request succeeded and false after it failed; onNetworkErrorReload
     * reads it before reloading.
     */
    private boolean loaded;

    @Override
    protected void initHeader() {
        setHeader_Title(getResources().getString(R.string.cmp_group_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_cmp_group);
        groupId = this.getIntent().getLongExtra("groupid", 0l);
        initViews();
        DialogHelper.getInstance().showLoading(mContext);
        // Rows are offset by one in the list view, so position 1 maps to matchList index 0;
        // positions above the list size return early.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (matchList==null) return;
                if (position>matchList.size())  return;
                Intent  intent=new Intent(CmpGroupActivity.this,CmpDetailActivity.class);
                intent.putExtra("groupid",groupId);
                intent.putExtra("matchid",matchList.get(position-1).getMatchInfo().getId());
                startActivity(intent);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogHelper.getInstance().showLoading(mContext);
        // Reloads on every resume from page 1, and shows the loading
        // dialog again each time.
        page=1;
        loadData ();
    }

    /**
     * The request goes out and the list and adapter are replaced with empty ones, so any rows from
     * an earlier load are dropped and onSuccess appends into the new list.
     */
    private void loadData () {
        LogicServices.getInstance().getGroupManagerTwo().getJoinedMatchList(groupId,page,pageSize,this);
        matchList=new ArrayList<>();
        adapter=new MatchDetailAdapter(mContext,matchList);
        listView.setAdapter(adapter);
    }

    private void initViews(){
        listView=(XListView)findViewById(R.id.listView);
        noEventLayout=(LinearLayout)findViewById(R.id.no_event_ll);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }


    @Override
    public void onSuccess(MatchListBean data) {


        matchListBean=data;
        DialogHelper.getInstance().dismissCurrentDialog();
        loaded=true;

        // Only the first page decides between showing the list and showing the no-event layout; a
        // null result on a later page leaves both as they are.
        if (page==1){
            if (data!=null) {
                listView.setVisibility(View.VISIBLE);
                dismissNetworkErrorView();
                noEventLayout.setVisibility(View.GONE);
            }else{
                listView.setVisibility(View.GONE);
                noEventLayout.setVisibility(View.VISIBLE);
            }
        }

        // A non-empty page ends the load-more spinner normally, while an empty or null page shows
        // the no-more text instead.
        if (data!=null&&data.getPageList().size()>0){
             listView.stopLoadMore(getResources().getString(R.string.group_refeshsuccess),true);
        }else{
             listView.showNoMoreData(getResources().getString(R.string.cmp_no_more),true);
        }
        // Appends only while fewer than page*pageSize rows are held, so a page that already
        // arrived is not added twice; for example, on page 2 with 20 rows held, 20 < 40, so the
        // page is appended.
        if (data!=null&&matchList.size()<page*pageSize){
            matchList.addAll(data.getPageList());
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onMatchListError(String msg, int state) {
        DialogHelper.getInstance().dismissCurrentDialog();
        loaded=false;
        if (page==1) {
            ToastUtils.showLoginTipsToast(mContext,msg);
            showNetworkErrorView();
        }
        // Stepping back lets the next load-more ask for the same page again; for example, if page
        // 3 fails, page drops to 2 and onLoadMore raises it back to 3.
        if (page>1) page--;
        listView.stopLoadMore(msg,true);
    }


    /**
     * Empty because pull-to-refresh is turned off in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
         // Before the first response matchListBean is null, so the request always goes out. After
         // that, loading stops once held rows reach the total, for example 45 of 45.
         if (matchListBean!=null&&matchList!=null){
             totalCount=matchListBean.getTotalCount();
             if (matchList.size()>=totalCount){
                 listView.showNoMoreData(getResources().getString(R.string.cmp_no_more),true);
                 return;
             }
         }
        page++;
        LogicServices.getInstance().getGroupManagerTwo().getJoinedMatchList(groupId,page,pageSize,this);
    }

    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        page=1;
        // Hides the error view only if the last request failed, then restarts from page 1.
        if (!loaded)dismissNetworkErrorView();
        loadData();
    }

    @Override
    protected void setPageId() {

    }
}
