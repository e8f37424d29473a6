/*
 * Shows a match's group ranking as a paged list, 30 rows per page, with a header for the current
 * group's own rank. The activity is both the rank-list callback and the XListView load-more
 * listener. loadData requests the current page and installs a fresh empty list and adapter, and
 * onSuccess appends each page. When the first page succeeds, onSuccess also adds the header.
 * onLoadMore advances the page until held rows reach the server total. A failed later page steps
 * the page back, and a failed first page shows the network error view, whose reload restarts from
 * page 1.
 */
package gz.calrovia.weidong.ui.activity.group.competition;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.MatchRankList;
import com.calrovia.component.groupmanager.database.module.RankInfo;
import com.calrovia.component.groupmanager.manager.protocol.callback.MatchRankListCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.competition.adapter.RankAdapter;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CmpRecodeActivity extends BaseActivity implements MatchRankListCallback,XListView.IXListViewListener{

    private XListView listView;
    private long groupId;
    private long matchId;
    private List<RankInfo> rankList;
    private  RankAdapter adapter;
    /**
     * Latest response, kept so onLoadMore can read its total count.
     */
    private  MatchRankList rankListBean;

    /**
     * 1-based page of the latest request, kept in step with onLoadMore, onFail and
     * onNetworkErrorReload.
     */
    private int page=1;
    private int pageSize=30;
    private boolean loaded;

    @Override
    protected void initHeader() {
        setHeader_Title(getResources().getString(R.string.cmp_recode));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_cmp_recode);
        Intent intent=this.getIntent();
        this.groupId=intent.getLongExtra("groupid",0);
        this.matchId=intent.getLongExtra("matchid",0);
        initViews();
        loadData();
        DialogHelper.getInstance().showLoading(mContext);
    }

    /**
     * Replaces the list and adapter with empty ones, so onSuccess always appends into a list that
     * starts from zero.
     */
    private void loadData(){
        LogicServices.getInstance().getGroupManagerTwo().getMatchRankList(matchId,groupId,page,pageSize,this);
        rankList=new ArrayList<>();
        adapter=new RankAdapter(mContext,rankList,false);
        listView.setAdapter(adapter);
    }
    private void initViews(){
        listView=(XListView)findViewById(R.id.recode_listView);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }

    /**
     * Inflates a new header view and adds it to the list on each call; the header fields are
     * filled only when the response has the group's own rank.
     */
    public void addRankHeader(MatchRankList matchRankList){

        View mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.match_rank_header_view_for_recode, null);
        TextView tips=(TextView)mHeaderView.findViewById(R.id.tips);
        ImageView headImg=(ImageView)mHeaderView.findViewById(R.id.myheadImg);
        TextView nickName=(TextView)mHeaderView.findViewById(R.id.nickName);
        TextView my_ranks=(TextView)mHeaderView.findViewById(R.id.my_ranks);
        NumberTextView recodeSteps=(NumberTextView)mHeaderView.findViewById(R.id.recode_steps);
        RankInfo myRankInfo=matchRankList.getMyGroupRankInfo();
        // Without the group's own rank, the header is still added but keeps its layout defaults.
        if (myRankInfo!=null){
          tips.setText(getResources().getString(R.string.cmp_my_tips));
          ImageUtils.displayWithPlaceholder(myRankInfo.getGroupImg(),headImg,R.mipmap.group_head);
          nickName.setText(myRankInfo.getGroupName());
          String temp_str=getResources().getString(R.string.cmp_my_ranks);
          my_ranks.setText(String.format(temp_str, String.valueOf(myRankInfo.getRank())));
          // The result is cast to int, so any fraction is dropped, for example 1234.7 shows as
          // 1234.
          recodeSteps.setText(String.valueOf((int) myRankInfo.getResult()));
        }
        listView.addHeaderView(mHeaderView);

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

        // No response yet means the request always goes out; otherwise loading stops once held
        // rows reach totalCount.
        if (rankListBean!=null&&rankList!=null){
            int totalCount=rankListBean.getTotalCount();
            if (rankList.size()>=totalCount){
                listView.showNoMoreData(getResources().getString(R.string.recode_no_more), true);
                return;
            }
        }
        page++;
        LogicServices.getInstance().getGroupManagerTwo().getMatchRankList(matchId,groupId,page,pageSize,this);

    }

    @Override
    public void onSuccess(MatchRankList matchRankList) {
        loaded=true;
        this.rankListBean=matchRankList;
        DialogHelper.getInstance().dismissCurrentDialog();
        dismissNetworkErrorView();

        // A first-page result adds the rank header, while a null first page shows the
        // still-counting empty view.
        if (page==1){
           if (matchRankList!=null){
               dismissEmptyView();
               addRankHeader(matchRankList);
           }else{
               showEmptyView(getResources().getString(R.string.cmp_match_counting));
           }
        }

        if(matchRankList!=null&&matchRankList.getPageList().size()>0){
            listView.stopLoadMore(getResources().getString(R.string.group_refeshsuccess), true);
        }else{
            listView.showNoMoreData(getResources().getString(R.string.recode_no_more), true);
        }
        // Appends only while fewer than page*pageSize rows are held; for example, on page 2 with
        // 30 rows held, 30 < 60, so the page is appended.
        if (matchRankList!=null&&rankList.size()<page*pageSize){
            rankList.addAll(matchRankList.getPageList());
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onFail(String serverMessage, int errorCode) {
          loaded=false;
          DialogHelper.getInstance().dismissCurrentDialog();
          ToastUtils.showLoginTipsToast(mContext,serverMessage);
          // Every failure shows a toast. Page 1 also shows the error view, while a later page
          // steps back so the next load-more asks for it again.
          if (page==1){
              showNetworkErrorView();
          }else{
              page--;
          }
          listView.stopLoadMore(serverMessage,true);
    }

    @Override
    protected void onNetworkErrorReload(View view) {
        super.onNetworkErrorReload(view);
        page=1;
        // Hides the error view only if the last request failed, then reloads from page 1.
        if (!loaded)dismissNetworkErrorView();
        loadData();
    }

    @Override
    protected void setPageId() {

    }
}
