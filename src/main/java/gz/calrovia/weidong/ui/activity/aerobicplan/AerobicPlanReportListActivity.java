/*
 * Shows the stage reports of the current exercise program and opens a tapped report as a web page.
 * initData closes the screen if there is no current program. Otherwise it starts a server sync and
 * a local read for that program, and both deliver their results to onStagesLoaded. That method
 * refills the shared stageRecords list in place, leaving out records with status 1 and putting
 * them in reverse order, and then redraws the adapter. A tap marks the stage as read and opens its
 * URL through JumpActionManager; onResume redraws the rows so each red dot is queried again.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramDeleteCallback;
import gz.calrovia.weidong.logic.exerciseprogram.callback.StageListCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseProgramRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.adapter.BaseListAdapter;
import gz.calrovia.weidong.ui.view.main.XListView;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.WebUrls;

import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AerobicPlanReportListActivity extends BaseActivity implements View.OnClickListener, StageListCallback, ProgramDeleteCallback
{
    private XListView listView;
    private StageReportAdapter adapter;

    /**
     * Builds the intent that starts this screen; it carries no extras.
     */
    public static Intent newIntent(Context context)
    {
        return new Intent(context, AerobicPlanReportListActivity.class);
    }

    @Override
    protected void initHeader()
    {
        setHeader_Title(getString(R.string.aerobicsplan_reportlist));
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_aerobicplan_reportlist);
        initListView();
        initData();
    }


    /**
     * Set in initData; onDeleteStart reads its id to reload the stage reports.
     */
    ExerciseProgramRecord programRecord;

    private void initData()
    {
        // The adapter is created before the null check, so onResume can still call
        // notifyDataSetChanged when the screen is closing.
        adapter = new StageReportAdapter(this);
        // The argument 1 is passed to the manager unchanged.
        programRecord = LogicServices.getInstance().getExerciseProgramManager().getCurrentExerciseProgramRecord(1);
        if (programRecord == null)
        {
            finish();
            return;
        }
        //加载服务端
        LogicServices.getInstance().getExerciseProgramManager().syncStageReportsForServiceByProgram(programRecord.getId(),this);
        //本地Report的数据
        LogicServices.getInstance().getExerciseProgramManager().getLocalStageReportByProgramId(programRecord.getId(), this);

        // setItems receives the same stageRecords list that onStagesLoaded later clears and
        // refills before it notifies the adapter.
        adapter.setItems(stageRecords);
        listView.setAdapter(adapter);
    }

    /**
     * Field initializers run before onCreate, so stageRecords and stageNames are ready when
     * initData and the item handlers use them.
     */
    private List<StageRecord> stageRecords = new ArrayList<>();
    /**
     * Indexed by stage minus one, so stage 1 uses stageNames[0].
     */
    private String[] stageNames = ProgramWeek.getStageName();

    public void initListView()
    {
        listView = (XListView) findViewById(R.id.listview);
        // Both pull gestures are off; the data arrives only through the calls made in initData and
        // onDeleteStart.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The list position is moved back by one before indexing, so position 1 opens
                // stageRecords.get(0).
                StageRecord stageRecord = stageRecords.get(position - 1);
                JumpAction jumpAction = new JumpAction("", mContext);
                // Marks the stage as read before leaving; when the user returns, onResume redraws
                // the rows and isNewReportByStageRecord is asked again.
                LogicServices.getInstance().getExerciseProgramManager().setStageisRead(stageRecord.getId());
                // The title is the report string filled with the stage's name.
                jumpAction.putParam("title", (Object) getString(R.string.report, stageNames[stageRecord.getStage() - 1]));
                // The page address is the stage URL base with the stage id appended.
                jumpAction.putParam("url", (Object) (WebUrls.oxygenStageUrl + stageRecord.getId()));
                JumpActionManager.getInstance().execute(jumpAction);
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_custom:
                break;
        }
    }

    @Override
    public void onStagesLoaded(List<StageRecord> data) {
         // For example, loaded records A, B, C where B has status 1 become C, A after filtering
         // and reversing. An empty result shows the no-report view with its image.
         stageRecords.clear();
         for(int i=0;i<data.size();i++){
             StageRecord record=data.get(i);
             if(record.getStatus()!=1){
                 stageRecords.add(record);
             }
         }
         Collections.reverse(stageRecords);
         adapter.notifyDataSetChanged();
         if(stageRecords.size()==0){
             showEmptyView(getStringById(R.string.aerobicsplan_noreport),R.mipmap.bg_none);
         }else{
             dismissEmptyView();
         }
    }
    public class StageReportAdapter extends BaseListAdapter<StageRecord>
    {
        public StageReportAdapter(Context context)
        {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            View backView;
            // Builds a row and its holder only when there is no view to reuse; a reused row takes
            // its holder from the tag.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                backView = View.inflate(context, R.layout.item_aerobicplan_report_child, null);
                viewHolder.titleView = (TextView) backView.findViewById(R.id.tv_name);
                viewHolder.dateView = (TextView) backView.findViewById(R.id.tv_date);
                viewHolder.redDotView = backView.findViewById(R.id.ivRedDot);
                backView.setTag(viewHolder);
            }
            else
            {
                backView = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            StageRecord stageRecord = items.get(position);
            // A null entry returns the row without binding it.
            if (stageRecord == null) return backView;

            // Both dates are read from the record's compact date strings.
            Date dateStart= TimeUtils.parseCompactDate(stageRecord.getStartDate());
            Date dateEnd = TimeUtils.parseCompactDate (stageRecord.getEndDate());

            viewHolder.titleView.setText(getString(R.string.report, stageNames[stageRecord.getStage()-1]));
            boolean newHint= LogicServices.getInstance().getExerciseProgramManager().isNewReportByStageRecord(stageRecord.getId());
            viewHolder.redDotView.setVisibility(newHint?View.VISIBLE:View.GONE);
            // The start date uses the year-month-day pattern and the end date the shorter
            // month-day pattern, joined by "-".
            String date = TimeUtils.formatDate (dateStart, TimeUtils.getYearMonthDayAltText()) + "-" +TimeUtils.formatDate (dateEnd, TimeUtils.getMonthDayLocalText());
            viewHolder.dateView.setText(date);
            return backView;
        }

        private class ViewHolder
        {
            public TextView titleView;
            public View redDotView;
            public TextView dateView;

        }

    }
    @Override
    public void onDeleteStart() {
        // Reloads the local stage reports for the current program, and the result again goes to
        // onStagesLoaded.
        LogicServices.getInstance().getExerciseProgramManager().getLocalStageReportByProgramId(programRecord.getId(), this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Redraws the rows, so the red dots are queried again after returning from a report page.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteResult(int errorCode, String message) {

    }
}
