/*
 * Lists the user's weight records grouped into sections by measurement day and lets the user
 * delete them, either one at a time through a swipe menu or several at once in an edit mode
 * toggled from the header. Records are read in pages of up to 100. loadRecords fills records and
 * sections for the first page, and onLoadMore appends later pages through groupRecords. Both
 * deletion paths remove records from the database and from the shared records and sections lists,
 * then hand both lists to the adapter again. Pending weight records are uploaded after a bulk
 * delete and whenever the screen pauses.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.utils.DateUtils;
import com.calrovia.utils.DeviceUtils;
import com.calrovia.utils.ui.ViewUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.ui.adapter.SectionGroup.WeightGroup;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.weight.adapter.WeightDeleteAdapter;
import gz.calrovia.weidong.ui.comparator.GroupDateComparator;
import gz.calrovia.weidong.ui.comparator.WeightRecordComparator;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description: 体重记录界面
 * <br/>
 * history weight data activity
 */
@Deprecated
public class WeightDeleteActivity extends BaseActivity implements View.OnClickListener, PinnedHeaderListView.RefreshListener {

    /**
     * sections holds the day groups that the list shows, and records holds the same records as one
     * flat list. Every delete path updates both lists so they stay consistent.
     */
    private SwipeMenuPinnedHeaderListView listView;
    private ArrayList<WeightGroup<WeightRecord>> sections;
    List<WeightRecord> records;
    private WeightDeleteAdapter adapter;
    private boolean editMode = false;
    private Button deleteButton;
    /**
     * offset is the number of records already read from the database and is the start of the next
     * page. totalCount is the record count read when the first page loads.
     */
    private int totalCount;
    private final int pageSize = 100;
    private int offset = 0;

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.blue_title);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.weight_data);
        setHeader_Title_Color(0xFFFFFFFF);
        setHeader_RightText(R.string.edit);

        tv_right.setTextColor(Color.WHITE);
        // The right header button toggles edit mode. Entering it shows the delete button and
        // disables the swipe menu, and leaving it does the reverse. The selection is cleared on
        // each toggle, so the selected state computed below always starts out false.
        setHeader_RightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (editMode) {
                    setHeader_RightText(R.string.edit);
                    deleteButton.setVisibility(View.GONE);
                    listView.setDisableMeun(false);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    setHeader_RightText(R.string.cancel);
                    listView.setDisableMeun(true);
                }
                editMode = !editMode;
                adapter.setIsEditStatus(editMode);
                adapter.clearSelectWeight();
                adapter.setData(sections, records);
                adapter.notifyDataSetChanged();

                if (adapter.getSelectweightRecords().size() == 0) {
                    deleteButton.setSelected(false);
                } else {
                    deleteButton.setSelected(true);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_delete);

        initViews();
        initList();
    }

    private void initViews() {
        deleteButton = (Button) findViewById(R.id.weight_delete_btn);
        deleteButton.setOnClickListener(this);
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.weight_delete_listview);
        // Each swiped row gets a single 80dp wide delete item, and tapping it reaches the menu
        // child listener set up in initList.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 80, 0x50)));
                // set item width
                openItem.setWidth(ViewUtils.dp2px(WeightDeleteActivity.this, 80.0F));
                // set a icon
                openItem.setIcon(R.mipmap.weight_icon_add_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    private void initList() {
        loadRecords();

        // The load-more listener is registered only when the first page did not cover every
        // record.
        if (offset < totalCount) {
            listView.setLoadEnable(false);
            listView.setXListViewListener(this);
        }

        adapter = new WeightDeleteAdapter(this, sections, listView, deleteButton, records);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int groupPosition, long id) {
            }

            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {

                // Outside edit mode a row tap does nothing. Inside it, the tap toggles that
                // record's selection, and the delete button is shown as selected while at least
                // one record is selected.
                if (editMode) {
                    adapter.toggle(sections.get(groupPosition).items.get(childPosition));
                    listView.getBaseAdapter().notifyDataSetChanged();

                    if (adapter.getSelectweightRecords().size() == 0) {
                        deleteButton.setSelected(false);
                    } else {
                        deleteButton.setSelected(true);
                    }
                }
            }
        });
        listView.setOnMenuChildClickListener(new SwipeMenuListView.OnMenuChildClickListener() {

            @Override
            public void onMenuChildClick(int position, final int childPosition, SwipeMenu menu, int index) {
                WeightRecord record = sections.get(position).items.get(childPosition);
                // A swipe delete is refused while one record or fewer is loaded, so the list never
                // becomes empty this way. The record's section is dropped once it has no items
                // left.
                if (records.size() <= 1) {
                    ToastUtils.show(getString(R.string.weight_delete_tips));
                } else {
                    LogicManager.getInstance().getWeightManager().deleteWeightRecordInDatabase(record);
                    WeightGroup<WeightRecord> group = sections.get(position);
                    group.items.remove(record);
                    if (group.items.size() == 0) {
                        sections.remove(group);
                    }
                    records.remove(record);
                    adapter.setData(sections, records);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Resets paging, reads the first page, and rebuilds sections from scratch, so any sections
     * from earlier pages are discarded.
     */
    private void loadRecords() {
        offset = 0;
        totalCount = LogicManager.getInstance().getWeightManager().getUserWeightRecordCount();
        // When there are fewer than 200 records, all of them load at once; otherwise the first
        // page holds 100. For example, 150 records gives a size of 150 and leaves no more pages,
        // while 250 gives 100 and leaves 150 for onLoadMore.
        int size = totalCount < 2 * pageSize ? totalCount : pageSize;
        records = LogicManager.getInstance().getWeightManager().getWeightRecordByUserId(CalroviaApplication.getLoginUserId2(), offset, size);
        offset += size;
        sections = new ArrayList<WeightGroup<WeightRecord>>();

        // The group starts with record i, and the inner loop adds every later record whose date
        // falls within the same day range.
        int i = 0;
        while (i < records.size()) {
            WeightRecord rst = records.get(i);
            Date tempFirstDate = DateUtils.getStartDate(rst.getMeasurementDate());
            Date tempEndDate = DateUtils.getEndDate(rst.getMeasurementDate());
            int count = 0;
            WeightGroup<WeightRecord> group = new WeightGroup<WeightRecord>();
            group.items = new ArrayList<WeightRecord>();
            group.items.add(rst);
            group.setDateRange(tempFirstDate, tempEndDate, null);
            for (int j = i + 1; j < records.size(); j++) {
                WeightRecord rt = records.get(j);

                boolean between = DateUtils.isBetween(tempFirstDate, tempEndDate, //
                        DateUtils.parseDate(DateUtils.getDateFormat(), rt.getMeasurementDate()));

                if (between) {
                    count++;
                    group.items.add(rt);
                    if (!group.items.contains(rt)) {
                        break;
                    }
                }
            }
            // i then skips the count records that were pulled into the group. This lines up with
            // the group only when records from the same day sit next to each other in the list.
            i += count;

            sections.add(group);
            i++;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weight_delete_btn:
                // Bulk delete does nothing when no record is selected. Otherwise it removes each
                // selected record from the database and from records, leaves edit mode, and
                // reloads the first page so that sections are rebuilt from the database.
                List<WeightRecord> list = adapter.getSelectweightRecords();
                if (list.size() == 0) {
                    return;
                }

                for (WeightRecord record : list) {
                    LogicManager.getInstance().getWeightManager().deleteWeightRecordInDatabase(record);
                    records.remove(record);
                }

                deleteButton.setVisibility(View.GONE);
                listView.setDisableMeun(false);
                editMode = false;
                adapter.setIsEditStatus(editMode);
                adapter.clearSelectWeight();
                loadRecords();
                adapter.setData(sections, records);
                adapter.notifyDataSetChanged();
                setHeader_RightText(R.string.edit);
                // Deletions are pushed to the upload step right away, and onPause pushes them
                // again when the screen is left.
                LogicManager.getInstance().getWeightManager().uploadWeightRecord();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogicManager.getInstance().getWeightManager().uploadWeightRecord();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is read after a 200 ms delay on the list's message queue. The local offset
        // copies the field, which is advanced only after the read.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int offset = WeightDeleteActivity.this.offset;
                // The final page takes everything that is left once fewer than 100 records would
                // remain after a full page. With 250 records and an offset of 100, 250 - 200 = 50
                // is below 100, so all remaining 150 records load. With 400 records, 400 - 200 =
                // 200, so 100 records load.
                int size = totalCount - (WeightDeleteActivity.this.offset + pageSize) < pageSize ? totalCount - offset : pageSize;

                List<WeightRecord> tempRecords = LogicManager.getInstance().getWeightManager().getWeightRecordByUserId(CalroviaApplication.getLoginUserId2(), offset, size);
                records.addAll(tempRecords);

                WeightDeleteActivity.this.offset += size;
                groupRecords(tempRecords);
                listView.stopLoadMore("", true);
                adapter.setData(sections, records);
                adapter.notifyDataSetChanged();
            }
        }, 200);
    }

    /**
     * Merges a newly loaded page into sections. Records whose day already has a section join that
     * section, and the rest form new day sections. Sections are then sorted with
     * GroupDateComparator, and the items inside each section with WeightRecordComparator.
     */
    private void groupRecords(List<WeightRecord> singles) {

        if (singles.size() > 0) {
            // The loop walks a copy of the page so that matched records can be removed from
            // singles while it runs. singles ends up holding only the records that need a new
            // section.
            List<WeightRecord> removeList = new ArrayList<WeightRecord>();
            removeList.addAll(singles);

            for (WeightRecord wr : removeList) {
                for (int j = 0; j < sections.size(); j++) {
                    WeightGroup<WeightRecord> group = sections.get(j);

                    if (DateUtils.isBetween(group.startDate, group.endDate, wr.getMeasurementDate_Date())) {
                        group.items.add(wr);

                        // The group average is the mean of all its items: 60, 64 and 68 give 64.
                        double sum = 0;
                        for (WeightRecord item : group.items) {
                            sum += item.getWeight();
                        }
                        double avg = sum / group.items.size();
                        String strAvg = String.format("平均%s kg", DeviceUtils.formatDecimal(avg));
                        group.averageText = strAvg;
                        group.averageWeight = avg;

                        // Removing wr inside the section loop means only the leftover records
                        // reach the grouping pass below. If the day ranges of two sections
                        // overlap, wr is added to each section it falls in.
                        singles.remove(wr);
                    }
                }
            }
        }

        // New sections are built in the same way as in loadRecords, with the same reliance on
        // same-day records being adjacent. Each new section also gets its average weight, which is
        // the running total divided by its item count.
        int i = 0;
        while (i < singles.size()) {
            WeightRecord rst = singles.get(i);
            Date tempFirstDate = DateUtils.getStartDate(rst.getMeasurementDate());
            Date tempEndDate = DateUtils.getEndDate(rst.getMeasurementDate());

            int count = 0;
            WeightGroup<WeightRecord> group = new WeightGroup<WeightRecord>();
            group.items = new LinkedList<WeightRecord>();
            group.items.add(rst);

            group.setDateRange(tempFirstDate, tempEndDate, null);
            // 从所有数据自对比
            double total = 0 + rst.getWeight();
            for (int j = i + 1; j < singles.size(); j++) {
                WeightRecord rt = singles.get(j);

                boolean between = DateUtils.isBetween(tempFirstDate, tempEndDate, //
                        DateUtils.parseDate(DateUtils.getDateFormat(), rt.getMeasurementDate()));

                if (between) {
                    count++;
                    total += rt.getWeight();
                    group.items.add(rt);
                    if (!group.items.contains(rt)) {
                        break;
                    }
                }
            }
            i += count;// 当前group体重记录数
            double avg = total / group.items.size();
            String strAvg = String.format(getString(R.string.weight_format_avg), DeviceUtils.formatDecimal(avg));
            group.averageText = strAvg;
            group.averageWeight = avg;

            sections.add(group);
            i++;
        }

        // sort
        Collections.sort(sections, new GroupDateComparator());
        List<WeightRecord> temp;
        for (WeightGroup<WeightRecord> g : sections) {
            temp = g.items;
            Collections.sort(temp, new WeightRecordComparator());
        }
        adapter.notifyDataSetChanged();
    }

}
