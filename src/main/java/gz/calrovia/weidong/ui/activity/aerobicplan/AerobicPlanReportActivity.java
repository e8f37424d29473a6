/*
 * Lists the user's exercise program history in a pinned-header list and opens a plan's detail
 * screen when one is tapped. On creation it starts two server syncs, one for the newest programs
 * and one for older history, and then reads the local copy into the adapter. Pull-to-refresh
 * repeats the first sync and load-more repeats the second. Both syncs report back to this activity
 * as the ProgramFinishCallback. A successful sync stops the list's progress indicators and reloads
 * local data, and a failed one stops them and shows the returned message.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ExerciseProgramListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramFinishCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.PlanReportUIModel;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AerobicPlanReportActivity extends BaseActivity implements ProgramFinishCallback
{

    /**
     * Holds the list once initListView runs; the callbacks call it later to stop the refresh and
     * load-more indicators.
     */
    protected SwipeMenuPinnedHeaderListView reportListView;

    private PlanReportAdapter adapter;

    @Override
    protected void initHeader()
    {
        setHeader_Title (getStringById(R.string.setting_aerobicplan_report));
        setStatusBarDarkIcon (true);
    }

    @Override
    protected void setPageId()
    {

    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        // The layout must be set before initListView, because the list is looked up by id from it.
        setCenterView (R.layout.activity_aerobicplan_report);
        // The list has to exist before initAdapter attaches the adapter, and the adapter has to
        // exist before the local load, whose callback calls adapter.setData.
        initListView ();
        initAdapter ();
        loadNewProgramHistory ();
        loadHistoryProgramHistory ();
        loadLocalProgramHistory ();
    }

    /**
     * 加载最新的计划
     */
    private void loadNewProgramHistory ()
    {
        // Passes this activity as the callback, so the result comes back through onFinishStart or
        // onFinishResult.
        LogicServices.getInstance ().getExerciseProgramManager ().syncNewProgramHistoryForService (this);
    }

    /**
     * 加载额外的历史数据
     */
    private void loadHistoryProgramHistory ()
    {
        LogicServices.getInstance ().getExerciseProgramManager ().syncHistoryProgramHistoryForService (this);
    }

    private void initListView ()
    {
        reportListView = (SwipeMenuPinnedHeaderListView) findViewById (R.id.swipeMenuXListView);
        reportListView.setPullRefreshEnable (true);
        reportListView.setPullLoadEnable (true);

        reportListView.setDivider(null);
        reportListView.setDividerHeight(0);
        reportListView.setBackgroundResource (R.color.white);

        reportListView.setOnItemClickListener (new PinnedHeaderListView.OnPinnedItemClickListener ()
        {
            @Override
            public void onHeaderItemClick (AdapterView<?> view, View v, int groupPosition, long id)
            {

            }

            @Override
            public void onSectionItemClick (AdapterView<?> view, View v, int groupPosition, int childPosition, long id)
            {
                if (adapter == null) return;

                // A tap on a section's first child is ignored unless the tapped view is a
                // SwipeMenuLayout.
                if(childPosition==0&&!(v instanceof SwipeMenuLayout)){
                    return;
                }
                // A negative child position opens nothing.
                if (childPosition >= 0)
                {
                    Object object = adapter.getSectionItem (groupPosition, childPosition);
                    if (object == null) return;
                    if (object instanceof PlanReportUIModel)
                    {
                        LogicServices.getInstance().getEventReportManager().addCommonEventReport("myview_planning_check");
                        Intent intent = new Intent(mContext, ReportDetailActivity.class);
                        // The detail screen gets the plan's id under the "programId" key.
                        intent.putExtra("programId", ((PlanReportUIModel) object).getId());
                        startActivity(intent);
                    }

                }
            }

        });

        // Refresh fetches the newest programs, while load-more fetches older history.
        reportListView.setXListViewListener(new PinnedHeaderListView.RefreshListener()
        {
            @Override
            public void onRefresh ()
            {
                loadNewProgramHistory ();
            }

            @Override
            public void onLoadMore ()
            {
                loadHistoryProgramHistory ();
            }
        });
    }

    private void initAdapter ()
    {
        // Starts empty; loadLocalProgramHistory fills it through setData.
        ArrayList<PinnedListAdapter.TreeNode<PlanReportUIModel>> treeNodeList = new ArrayList<PinnedListAdapter.TreeNode<PlanReportUIModel>>();
        adapter = new PlanReportAdapter (mContext, treeNodeList);
        reportListView.setAdapter (adapter);
    }


    /**
     * 获取本地计划History
     */
    private void loadLocalProgramHistory ()
    {
        // The callback converts the records and replaces the adapter's data with them.
        LogicServices.getInstance ().getExerciseProgramManager ().getLocalProgramHistory (new ExerciseProgramListCallback ()
        {
            @Override
            public void onProgramsLoaded (List<ExerciseProgramRecord> data)
            {
                List<PlanReportUIModel> uiModels = toPlanReportModels (data);
                adapter.setData (uiModels);
            }
        });
    }

    /**
     * Copies each record's status, id, progress week, progress and formatted date range into a new
     * UI model, keeping the input order. It also shows the no-plan empty view when the input is
     * empty and hides it otherwise, so every local load updates that view.
     */
    private List<PlanReportUIModel> toPlanReportModels (List<ExerciseProgramRecord> programList)
    {
        List<PlanReportUIModel> models = new ArrayList<PlanReportUIModel>();
        for (int i = 0; i < programList.size (); i++)
        {
            PlanReportUIModel uiModel = new PlanReportUIModel();
            ExerciseProgramRecord ex = programList.get (i);
            uiModel.setStatus (ex.getStatus ());
            uiModel.setId (ex.getId ());
            uiModel.setCurrentWeek (ex.getProgressWeek ());
            uiModel.setDegree (ex.getProgress ());
            String timeText = PlanDateFormats.formatDateRange(ex.getStartDate (), ex.getEndDate ());
            uiModel.setTime (timeText);
            models.add (uiModel);
        }
        if(programList.isEmpty()){
            showEmptyView(getString(R.string.aerobicsplan_noplan));
        }else{
            dismissEmptyView();
        }
        return models;
    }


    @Override
    public void onFinishStart ()
    {

        // Stops both indicators, because the callback does not say which sync finished, then
        // re-reads local storage so the list shows what was synced.
        reportListView.stopRefresh(getStringById(R.string.sync_success),true);
        reportListView.stopLoadMore("", true);
        //加载本地
        loadLocalProgramHistory ();
    }

    @Override
    public void onFinishResult (int errorCode, String msg)
    {
        // On failure both indicators stop with no text, and the list keeps its current data.
        reportListView.stopRefresh("",true);
        reportListView.stopLoadMore("", true);
        ToastUtils.showTextToast(msg);
    }

}
