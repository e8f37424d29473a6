/*
 * Lists the user's past prescriptions under two tabs, history (1) and evaluation (2). Both tabs
 * share a single record list, and each renders it with its own adapter in the same XListView. On
 * creation the history tab is selected, which requests the first page. Load-more requests pass the
 * last loaded record's id. Every page of results is appended to the shared list, and refreshList
 * then shows either the empty page or the current tab's adapter. Errors stop any load-more, show a
 * toast and show the network error view. Reload continues after the last record, or starts over
 * when nothing is loaded.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionUserListCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史处方记录
 */
public class PrescriptionHistoryActivity extends BaseActivity implements View.OnClickListener, PrescriptionUserListCallback, XListView.XListViewListener {

    /**
     * Accumulates every page received. Both adapters are given this same list, so switching tabs
     * needs no new request.
     */
    private List<PrescriptionUserInfo> infos;
    private PrescriptionHistoryAdapter historyAdapter;
    private PrescriptionEvaluationAdapter evaluationAdapter;

    /**
     * 当前选中的标签：1 处方历史，2 评估记录
     */
    private int tabType = 1;

    /**
     * 分页页码
     */
    private int pageNo = 1;

    /**
     * Title bar whose background is forced opaque and shifted below the status bar.
     */
    private View titleLayout;
    /**
     * 列表显示容器
     */
    private FrameLayout contentLayout;
    /**
     * 数据列表
     */
    private XListView listView;
    /**
     * 处方历史
     */
    private TextView historyTab;
    /**
     * 评估记录
     */
    private TextView evaluationTab;

    /**
     * 空页面视图
     */
    private View emptyView;
    private TextView emptyText;

    @Override
    protected void initHeader() {
        layout_header.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);

        // 设置显示界面。
        setCenterView(R.layout.activity_prescription_history);

        initViews();
        // Must exist before any result arrives, because onPrescriptionList appends into it.
        infos = new ArrayList<>();
        selectTab(1);

    }

    private void initViews() {

        listView = (XListView) findViewById(R.id.xListView);
        // Only pull-up loading is enabled. Pull-to-refresh is off, which is why onRefresh is
        // empty.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);

        View back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        contentLayout = (FrameLayout) findViewById(R.id.content_layout);

        historyTab = (TextView) findViewById(R.id.tv_title_prescription_history);
        historyTab.setOnClickListener(this);

        evaluationTab = (TextView) findViewById(R.id.tv_title_evaluation);
        evaluationTab.setOnClickListener(this);

        titleLayout = findViewById(R.id.title_layout);
        // Alpha 255 makes the title bar background fully opaque.
        titleLayout.getBackground().setAlpha(255);

        StatusBarUtils.adjustForStatusBar(this, titleLayout);
    }

    /**
     * Sends pageNo with page size 5, no cursor id and flag 0. pageNo is never changed in this
     * class, so it is always 1.
     */
    private void requestFirstPage() {

        DialogManager.getInstance().showLoading((Context) this);
        LogicManager.getInstance().getPrescriptionProtocol().requestPrescriptionHistory(pageNo, 5, null, 0, this);
    }

    private void requestNextPage() {

        // With nothing loaded there is no cursor record. The load-more footer is stopped and no
        // request is sent.
        if (infos == null || infos.isEmpty()) {
            // 如果第一页没有数据，则不加载下一页
            listView.stopLoadMore(true);
            return;
        }

        // The last record's id is the cursor for the next request, sent with flag 1. For example,
        // after records 9, 8, 7, the request carries id 7. If that record is null, nothing is
        // sent.
        PrescriptionUserInfo userInfo = infos.get(infos.size() - 1);
        if (userInfo != null) {
            LogicManager.getInstance().getPrescriptionProtocol().requestPrescriptionHistory(pageNo, 5, userInfo.getId(), 1, this);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                /* 返回功能. */
                finish();
                break;

            case R.id.tv_title_prescription_history:
                selectTab(1);
                break;

            case R.id.tv_title_evaluation:
                selectTab(2);
                break;

            default:
                break;
        }
    }

    /**
     * Only the selected state and which adapter is attached differ between tabs. The data is
     * shared, so a request is made only while nothing has been loaded yet.
     */
    private void selectTab(int type) {

        tabType = type;

        if (tabType == 1) {
            historyTab.setSelected(true);
            evaluationTab.setSelected(false);
        } else {
            historyTab.setSelected(false);
            evaluationTab.setSelected(true);
        }

        // 加载数据
        if (infos == null || infos.isEmpty()) {
            requestFirstPage();
        } else {
            refreshList();
        }
    }

    /**
     * 显示空页面
     */
    public void showEmptyPage(String tip) {

        // The empty view is inflated once and reused. Its no-op click listener consumes taps.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(mContext).inflate(R.layout.common_empty_page, null);
            // 拦截点击，避免穿透到下层视图
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        }

        StatusBarUtils.adjustForStatusBar(emptyView);
        // The empty view is attached only when it has no parent, so repeated calls never add it
        // twice.
        if (emptyView.getParent() == null) {
            contentLayout.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (emptyText == null) {
            emptyText = (TextView) emptyView.findViewById(R.id.content_text);
        }
        emptyText.setText(tip);
    }

    /**
     * Appends the page if it is non-empty, then refreshes. An empty page adds nothing, so the
     * empty page appears only when no records were loaded at all.
     */
    @Override
    public void onPrescriptionList(List<PrescriptionUserInfo> infos, int total) {

        DialogManager.getInstance().dismissLoading();

        // Ends the load-more footer with a success message only when a load-more was in progress.
        if (listView.isLoadingMore()) {
            listView.stopLoading("加载成功", true);
        }

        if (infos != null && !infos.isEmpty()) {
            this.infos.addAll(infos);
        }

        refreshList();
    }


    /**
     * With no records, the list is hidden and the empty page is shown. Otherwise the empty page is
     * removed and the current tab's adapter is created or updated.
     */
    private void refreshList() {

        if (infos == null) {
            return;
        }

        if (infos.isEmpty()) {

            showEmptyPage("暂无处方历史");
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            if (emptyView != null && emptyView.getParent() != null) {
                contentLayout.removeView(emptyView);
            }
            if (tabType == 1) {

                // 历史处方
                if (historyAdapter == null) {
                    historyAdapter = new PrescriptionHistoryAdapter(this, infos);
                } else {
                    historyAdapter.setData(infos);
                    historyAdapter.notifyDataSetChanged();
                }

                // setAdapter is called only when the list is not already showing this adapter. An
                // attached adapter is simply notified of the change.
                if (listView.getSourceAdapter() == null || !historyAdapter.equals(listView.getSourceAdapter())) {
                    listView.setAdapter(historyAdapter);
                }
            } else {

                // 评估
                if (evaluationAdapter == null) {
                    evaluationAdapter = new PrescriptionEvaluationAdapter(this, infos);
                } else {
                    evaluationAdapter.setData(infos);
                    evaluationAdapter.notifyDataSetChanged();
                }

                if (listView.getSourceAdapter() == null || !evaluationAdapter.equals(listView.getSourceAdapter())) {
                    listView.setAdapter(evaluationAdapter);
                }
            }
        }
    }

    /**
     * Intentionally empty, because pull-to-refresh is disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }

    @Override
    public void onError(String resultCode, int resultCodeV2) {

        // The loading dialog is dismissed and any load-more is stopped with the error text marked
        // as failed, before the toast and error view.
        DialogManager.getInstance().dismissLoading();
        if (listView.isLoadingMore()) {
            listView.stopLoading(resultCode, false);
        }

        ToastUtils.show(this, resultCode);

        showNetworkErrorView();
    }

    @Override
    protected void onNetworkErrorReload(View v) {
        super.onNetworkErrorReload(v);

        // With records already loaded, the next page is retried after the last one; otherwise
        // the first page is requested again.
        if (infos != null && !infos.isEmpty()) {
            requestNextPage();
        } else {
            requestFirstPage();
        }
    }
}
