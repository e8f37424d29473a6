/*
 * Lists the blood sugar records that the blood sugar manager reports as errors for one owner. The
 * user can open any of them for editing or delete them all at once. The owner is chosen in
 * loadErrorRecords from the "type" extra: the logged-in user for 0, otherwise the member manager's
 * current member. Loaded records are kept in records and turned into BloodSugarItem rows whose
 * index points back into that list, so a row click can hand the matching record to
 * LogBloodGlucoseActivity. A RESULT_OK from that editor triggers a reload, and the activity
 * finishes with RESULT_OK when a load returns no records or after the bulk delete.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.RecordListCallback;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.chart.BloodSugarItem;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodSugarConflictdataActivity extends BaseActivity {
    @Override
    protected void setPageId() {

    }

    /**
     * Pinned-header list with swipe menus; pull-to-refresh is turned off in initViews, so the list
     * changes only through loadErrorRecords.
     */
    protected SwipeMenuPinnedHeaderListView listView;
    private TextView tipLabel;
    private TextView deleteButton;
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.bloodsugar_conflict);
        setHeaderBackground(R.color.bs_blue);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.btn_back);
    }
    /**
     * 0 selects the logged-in user's records, any other value the current member's; it is set from
     * the intent in loadErrorRecords and passed on when a record is opened.
     */
    private int type=0;

    /**
     * Builds the launch intent; loadErrorRecords reads type back under the same "type" key and
     * falls back to 0 when the extra is missing.
     */
    public static Intent newIntent(Context context, int type) {
        return new Intent(context, BloodSugarConflictdataActivity.class)
                .putExtra( "type", type );
    }
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Resize mode makes the window shrink to make room for the soft keyboard instead of being
        // covered by it.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
        setCenterView(R.layout.activity_bloodsugar_conflict);
        // Views must be bound before the load, because the load callback sets the adapter on
        // listView.
        initViews();
        loadErrorRecords();
    }

    private void initViews() {
        tipLabel = (TextView)findViewById(R.id.tv_label);
        tipLabel.setText(R.string.blood_sugar_conflict_tip);
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        listView.setPullRefreshEnable(false);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.common_bg_gray);
        deleteButton = (TextView) findViewById(R.id.tv_delete);
        // setFlags replaces every paint flag, so anti-aliasing is dropped here and has to be
        // switched back on in the next line.
        deleteButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        deleteButton.getPaint().setAntiAlias(true);
        deleteButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               DialogHelper.getInstance().showTitledDialog(new DialogConfig.Builder(mContext)
                       .setTitle(getString(R.string.attention))
                       .setMessage(getString(R.string.blood_sugar_delete_tip))
                       .setConfirmText(getString(R.string.common_submit))
                       .setCancelText(getStringById(R.string.cancel))
                       .setConfirmListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Deletes the error records of the same owner id the list was
                               // loaded for; the toast, report and finish follow straight after
                               // the call with no completion callback.
                               LogicServices.getInstance().getBloodSugarManager().deleteErrorRecords(recordOwnerId);
                               DialogHelper.getInstance().dismissDialog();
                               ToastUtils.showGlobalTipsToast(getString(R.string.del_success));
                               Map<String, Object> params=new HashMap<String, Object>();
                               // The reported count is the size of the last loaded list, that is,
                               // how many rows the user was shown.
                               params.put("count",records.size());
                               addEventReport("list_measuredtime_delete_click",params);
                               // RESULT_OK lets the caller tell that the error records were
                               // removed.
                               setResult(Activity.RESULT_OK);
                               finish();
                           }
                       })
                       .setCancelListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               DialogHelper.getInstance().dismissDialog();
                           }
                       })
                       .build());
           }
       });
        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                if (adapter==null) {
                    return;
                }
                // Position 0 is only handled when its view is a SwipeMenuLayout; any other view at
                // that position is skipped.
                if(position==0&&!(view instanceof SwipeMenuLayout)){
                    return;
                }
                if (position>=0) {
                    Object obj=adapter.getSectionItem(section,position);
                    if(obj!=null&&obj instanceof BloodSugarItem){
                        // The index is the record's position in records, set by convertToItems;
                        // for example the third loaded record has index 2 and opens
                        // records.get(2).
                        int recordPosition=((BloodSugarItem) obj).getIndex();
                        // Request code 100 is matched in onActivityResult so the list is reloaded
                        // after an edit.
                        BloodSugarConflictdataActivity.this.startActivityForResult(LogBloodGlucoseActivity.newIntentWithRecord(mContext,type,records.get(recordPosition)),100);
                    }
                }

            }

        });
    }
    /**
     * Last loaded list, replaced on every non-empty load; row clicks and the delete report both
     * read it.
     */
    private List<BloodSugarRecord> records;
    /**
     * Owner whose error records are loaded and deleted; package-private and set again on each
     * load.
     */
    long recordOwnerId;
    private BloodGlucoseAdapter adapter;
    /**
     * Re-reads type and owner on every call, so a reload uses the same intent values. A null or
     * empty result ends the activity with RESULT_OK instead of showing an empty list; otherwise a
     * fresh adapter replaces the old one.
     */
    private void loadErrorRecords(){
        this.type = IntentArgs.getInt("type", getIntent(), 0);
        if (this.type == 0) {
            recordOwnerId= CalroviaApplication.getLoginUserId2();
        } else {
            recordOwnerId = LogicServices.getInstance().getMemberManager().getmCurrentMemberId();
        }
        LogicServices.getInstance().getBloodSugarManager()
                .getErrorRecords(recordOwnerId, new RecordListCallback() {
                    @Override
                    public void onRecordsLoaded(List<BloodSugarRecord> list) {
                        if (list == null || list.isEmpty()) {
                            setResult(Activity.RESULT_OK);
                            finish();
                            return;
                        }
                        records = list;
                        ArrayList<PinnedListAdapter.TreeNode<BloodSugarItem>> groupTreeNodes = new ArrayList<>();
                        // The adapter starts from an empty tree-node list and is filled through
                        // setItems.
                        adapter = new BloodGlucoseAdapter(mContext, groupTreeNodes, 1);
                        List<BloodSugarItem> groups = convertToItems(list);
                        adapter.setItems(groups);
                        listView.setAdapter(adapter);
                    }
                });
    }

    /**
     * Copies the display fields of each record into a BloodSugarItem, keeping list order; null or
     * empty input gives an empty list.
     */
    private List<BloodSugarItem> convertToItems(List<BloodSugarRecord> list) {
        List<BloodSugarItem> groups = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return groups;
        }
        for (int i = 0; i < list.size(); i++) {
            BloodSugarItem item = new BloodSugarItem();
            BloodSugarRecord record = list.get(i);
            item.setId(record.getId());
            item.setMeasureDate(record.getMeasurementDate_Data());
            item.setGlucose(record.getGlucoseConcentration());
            item.setMealPeroid(record.getMealPeroid());
            item.setLevel(record.getLevel());
            // position of the record in the loaded list
            item.setIndex(i);
            groups.add(item);
        }
        return groups;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        if (resultCode==Activity.RESULT_OK) {
            switch (requestCode){
                case 100:
                    // Empties the current adapter's rows before reloading; if the reload finds no
                    // records the activity finishes instead.
                    adapter.groups.clear();
                    loadErrorRecords();
                    break;
                default:
                    break;
            }
        }
    }
}
