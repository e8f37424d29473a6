/*
 * Lists the group's not-yet-joined health competitions in pages of 20 and opens the template
 * description screen for a tapped entry. onCreate reads the group id and shows the loading dialog.
 * Each onResume resets pageIndex to 1 and calls loadMatchList, which requests that page and
 * installs a fresh matches list and MatchListAdapter. Results arrive through onMatchListLoaded or
 * onMatchListFailed, which append to matches, switch between the list, empty and error views, and
 * set the footer state. onLoadMore and onNetworkErrorReload share pageIndex, matchBean and
 * dataLoaded with those callbacks to decide which page to request next.
 */
package gz.calrovia.weidong.ui.activity.group.competition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.groupmanager.database.module.MatchInfo;
import com.calrovia.component.groupmanager.database.module.MatchInfoDetail;
import com.calrovia.component.groupmanager.database.module.NotJoinMatchBean;
import com.calrovia.component.groupmanager.manager.protocol.callback.NotJoinMatchListCallback;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.group.competition.adapter.MatchListAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 未加入的健康赛列表
 */
public class SelectCompetitionActivity extends BaseActivity implements NotJoinMatchListCallback, XListView.XListViewListener {
    private XListView listView;
    private MatchListAdapter adapter;
    private List<MatchInfo> matches; // 所有的健康赛集合
    private NotJoinMatchBean matchBean; // 最近一次加载的健康赛分页数据
    private LinearLayout emptyView;
    private TextView topTips;
    /**
     * Stays 0 when neither intent key yields a value.
     */
    private Long groupId;
    private int totalCount;// 所有的健康赛的总条数
    /**
     * One-based number of the last requested page; the page size of 20 is passed as a literal with
     * each request.
     */
    public int pageIndex = 1;
    /**
     * Set true by the success callback and false by the failure callback; onNetworkErrorReload
     * hides the error view only while it is false.
     */
    private boolean dataLoaded;

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.select_cmp_title);
        // An alpha of 255 makes the header and title bar backgrounds fully opaque.
        if (layout_header != null && layout_header.getBackground() != null) {
            layout_header.getBackground().setAlpha(255);
        }
        if (mTvTitleBar != null && mTvTitleBar.getBackground() != null) {
            mTvTitleBar.getBackground().setAlpha(255);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_select_competition);
        initViews();
        Intent intent = this.getIntent();
        groupId = IntentArgs.getLong("groupid", intent, 0L);
        // The id is read under "groupid" first, and under "groupId" only when the first lookup
        // gives 0.
        if (groupId == 0l) {
            groupId = IntentArgs.getLong("groupId", intent, 0L);
        }
        DialogHelper.getInstance().showLoading(mContext);
    }

    // 加载健康赛集合
    private void loadMatchList() {
        // The request is sent before matches and the adapter are replaced, so earlier pages are
        // dropped and the list is rebuilt from page 1 by the callbacks.
        LogicServices.getInstance().getGroupManagerTwo().getNotJoinMatchList(groupId, pageIndex, 20, this);
        matches = new ArrayList<MatchInfo>();
        adapter = new MatchListAdapter(this, matches);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogHelper.getInstance().showLoading(mContext);
        // Each return to the screen restarts paging from the first page.
        pageIndex = 1;
        loadMatchList();
    }

    @Override
    protected void setPageId() {
    }

    public void initViews() {
        listView = (XListView) findViewById(R.id.select_cmp_listView);
        topTips = (TextView) findViewById(R.id.top_tips);
        emptyView = (LinearLayout) findViewById(R.id.empty_page);
        listView.setPullLoadEnable(true); // 开启上拉加载
        listView.setPullRefreshEnable(false); // 关闭下拉刷新
        listView.setXListViewListener(this);
        // 前往“健康赛模板介绍”界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
				if(matches == null){
					return;
				}
				// List positions are offset by one from matches: position 1 maps to matches index
				// 0, so position may equal matches.size() but not exceed it.
				if(position > matches.size()){
					return;
				}
                // A match without an id does not navigate; it shows the network error toast
                // instead.
                if (matches.get(position - 1).getId() != null) {
                    addEventReport("match_mould_click");
                    Intent intent = new Intent(SelectCompetitionActivity.this, CmpModleDscActivity.class);
                    intent.putExtra("groupid", groupId);
                    intent.putExtra("matchid", matches.get(position - 1).getId());
                    startActivity(intent);
                } else {
                    ToastUtils.showLoginTipsToast(mContext, getResources().getString(R.string.network_error));
                }
            }
        });
    }

    // 加载健康赛的接口
    @Override
    public void onMatchListLoaded(NotJoinMatchBean result) {
        dataLoaded = true;
        matchBean = result;
        // A null result means there is nothing to show, and on the first page the empty view
        // replaces the tips and the list.
        if (result != null) {
            // 顶部的提示文字
            if (pageIndex == 1) {
                topTips.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                dismissNetworkErrorView();
                DialogHelper.getInstance().dismissCurrentDialog();
            }
            // 判断底部加载状态
            if ((result != null) && (result.getPageList().size() > 0)) {
                listView.stopLoadMore(getResources().getString(R.string.group_refeshsuccess), true);
            } else {
                listView.showNoMoreData(getResources().getString(R.string.cmp_no_more), true);
            }
            // Appends only while matches holds fewer than pageIndex * 20 items, so a page
            // delivered twice is not added twice. For example, on page 2 with 20 items held, 20 <
            // 40 appends; once 40 are held, a repeat of page 2 is skipped.
            if (matches.size() < pageIndex * 20) {
                for (MatchInfoDetail detail : result.getPageList()) {
                    matches.add(detail.getMatchInfo());
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            DialogHelper.getInstance().dismissCurrentDialog();
            if (pageIndex == 1) {
                topTips.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMatchListFailed(String error, int code) {
        dataLoaded = false;
        ToastUtils.showLoginTipsToast(mContext, error);
        // A failed first page gets the full-screen error view. Later pages step pageIndex back and reset the footer.
        if (pageIndex == 1) {
            DialogHelper.getInstance().dismissCurrentDialog();
            showNetworkErrorView();
        } else {
            // Stepping back lets the next onLoadMore, which increments first, request the same
            // page again.
            pageIndex--;
        }
        listView.stopLoadMore(error, true);
    }

    @Override
    public void onLoadMore() {
        if (matchBean != null && matches != null) {
            // totalCount is taken from the most recent page response.
            totalCount = matchBean.getTotalCount();// 获取的健康赛集合的条数
            // For example, totalCount 45 after three pages (20 + 20 + 5) gives 45 >= 45, so no
            // further request is sent.
            if (matches.size() >= totalCount) {
                listView.showNoMoreData(getResources().getString(R.string.cmp_no_more), true);
                return;
            }
        }
        // Without an earlier response (matchBean null), the next page is requested without any
        // total check.
        pageIndex++;
        LogicServices.getInstance().getGroupManagerTwo().getNotJoinMatchList(groupId, pageIndex, 20, this);
    }
    @Override
    protected void onNetworkErrorReload(View v) {
        super.onNetworkErrorReload(v);
		// Reload restarts from page 1; the error view is hidden here only while the last callback
		// was a failure.
		pageIndex = 1;
		if(!dataLoaded){
			dismissNetworkErrorView();
		}
        loadMatchList();
    }

	@Override
	public void onRefresh() {
	}
}
