/*
 * Shows weight measurements that have no owner yet and lets the signed-in user claim or dismiss
 * them. On each resume it takes the conflict record ids from the weight manager and fetches those
 * records from the server. It splits them into a pending list (no user yet) and a confirmed list
 * (already assigned), which the two-section pinned-header adapter draws as section 0 and section
 * 1. Pending records can be confirmed from a row button or in a batch through edit mode, and
 * dismissed by swipe, by batch ignore or on leaving the screen. Batch confirmation chains server
 * calls through confirmIndex, so selectedRecords must stay unchanged until the chain ends.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.utils.DateCompareUtils;
import com.calrovia.utils.LogUtils;
import com.calrovia.utils.SharedPreferencesUtils;
import com.calrovia.utils.UuidUtils;
import com.calrovia.utils.display.DensityUtils;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.DeviceUserManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.weightmanager.database.module.ConflictWeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.ConfirmWeightCallback;
import com.calrovia.component.weightmanager.manager.IgnoreWeightCallback;
import com.calrovia.component.weightmanager.manager.WeightRecordListCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppSessionHelper;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.banner.manager.HomeNotificationManager;
import gz.calrovia.weidong.logic.push.manager.JPushReceiver;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.comparator.WeightRecordComparator;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.LocaleUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.UriConstants;
import gz.calrovia.weidong.utils.WeightRecordUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WeightConflictActivity extends BaseActivity implements OnClickListener, WeightRecordListCallback {
    /**
     * refreshView shows either this layout or normalLayout, never both.
     */
    private View noDataLayout;
    private View normalLayout;
    /**
     * Created at the end of initViews and attached to the list again on every loadRecords.
     */
    private RecordAdapter adapter;

    /**
     * Section 0 rows: records with no user assigned. Entries leave this list when confirmed or
     * ignored, and onSuccess rebuilds it from scratch.
     */
    private List<WeightRecord> records = new ArrayList<WeightRecord>();

    /**
     * Section 1 rows. New entries go to the front with addFirst, and a contains check before each
     * add keeps duplicates out.
     */
    private LinkedList<WeightRecord> confirmedRecords = new LinkedList<WeightRecord>();

    private SwipeMenuPinnedHeaderListView listView;
    /**
     * Rows ticked in edit mode, kept in tap order; it is also the work list that confirmNext walks
     * by confirmIndex.
     */
    private List<WeightRecord> selectedRecords = new ArrayList<WeightRecord>();
    /**
     * A null value from the weight manager makes loadRecords check the login state and close the
     * screen.
     */
    private List<ConflictWeightRecord> conflictRecords; // 待确认的体重记录

    /**
     * Kept free of duplicates; an id is removed once the server returns its record, so what
     * remains has not been returned.
     */
    private ArrayList<String> pendingIds = new ArrayList<String>();// 未解析的本地记录UUID;

    private TextView ignoreButton;
    private TextView okButton;
    /**
     * Decides whether section 0 rows show a checkbox or a confirm button, and whether the swipe
     * menu is enabled.
     */
    private boolean editMode = false;
    private View editLayout;
    /**
     * Index into selectedRecords of the record being confirmed; reset to 0 when the chain ends or
     * fails.
     */
    private int confirmIndex = 0;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Clears push notifications with the matching tag and stores 0 under "noReadWeightInfo"; data
     * is loaded in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.weight_conflict_weight_activity);
        setStatusBarDarkIcon(false);
        JPushReceiver.cancelNotifications(getApplicationContext(), "weight-maching");
        SharedPreferencesUtils.put(this, "noReadWeightInfo", 0);

        initViews();

    }

    /**
     * Reloads on every resume, so coming back from another screen shows the current server state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRecords();
    }

    private void initViews() {

        ignoreButton = (TextView) findViewById(R.id.weight_ignore);
        okButton = (TextView) findViewById(R.id.weight_ok);
        okButton.setOnClickListener(this);
        ignoreButton.setOnClickListener(this);
        editLayout = findViewById(R.id.weught_edit_layout);

        normalLayout = findViewById(R.id.weight_normal_layout);
        noDataLayout = findViewById(R.id.weight_no_data_layout);
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.weight_listview);

        // One red delete item, 75dp wide after conversion to pixels; it is menu index 0, the only
        // index the menu click listener handles.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xD7, 0x49, 0x2F)));
                openItem.setTitle(R.string.device_delete);
                openItem.setTitleSize(14);
                openItem.setWidth(DensityUtils.dip2px(WeightConflictActivity.this, 75.0F));
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {

            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // Selection works only in edit mode and only in section 0, because position
                // indexes records; taps on confirmed rows do nothing. A second tap on the same row
                // deselects it.
                if (editMode && section == 0) {
                    WeightRecord record = records.get(position);
                    if (!selectedRecords.contains(record))
                        selectedRecords.add(record);
                    else
                        selectedRecords.remove(record);
                    // Redraws so each checkbox matches selectedRecords, then recolours the action
                    // buttons for the new selection size.
                    listView.getBaseAdapter().notifyDataSetChanged();
                    updateButtons();
                }
            }

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int section, long id) {
                if (section == 0) {
                    new ConflictExitDialog().show(WeightConflictActivity.this);
                }

            }

        });

        listView.setOnMenuChildClickListener(new SwipeMenuListView.MenuItemClickListener() {

            @Override
            public void onMenuItemClick(int section, int position, SwipeMenu menu, int index) {
                // Swipe actions apply only to pending rows; a section 1 position indexes
                // confirmedRecords and would pick the wrong item from records.
                if (section > 0)
                    return;

                final WeightRecord record = records.get(position);
                switch (index) {
                    case 0:
                        // The record leaves the list before the server call; the adapter is told
                        // at once and the view refreshes fully when ignoring completes.
                        records.remove(record);
                        listView.getBaseAdapter().notifyDataSetChanged();
                        // ignoreWeightRecord takes a list, so the single id is wrapped in one.
                        ArrayList<String> ids = new ArrayList<String>();
                        ids.add(record.getId());
                        AppSession.getInstance().showLoading(mContext);
                        AppLogic.getInstance().getWeightManager().ignoreWeightRecord(ids, new IgnoreWeightCallback() {

                            @Override
                            public void onComplete() {

                                refreshView();
                                AppSession.getInstance().dismissLoading();
                            }

                        });
                        break;
                }

            }
        });

        adapter = new RecordAdapter();

    }

    /**
     * Three states: both lists empty shows the no-data layout and hides the edit button; only
     * confirmed records shows the list but hides edit because nothing can be selected; any pending
     * record shows edit as well. The swipe menu is off whenever nothing is pending.
     */
    public void refreshView() {

        if (records.size() == 0 && confirmedRecords.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            normalLayout.setVisibility(View.GONE);
        } else {
            if (records.size() > 0) {
                tv_right.setVisibility(View.VISIBLE);
            } else {
                tv_right.setVisibility(View.GONE);
            }
            noDataLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }

        listView.getBaseAdapter().notifyDataSetChanged();

        if (records.size() == 0) {
            listView.setDisableMeun(true);
        } else {
            listView.setDisableMeun(false);
        }

    }

    private void loadRecords() {
        conflictRecords = AppLogic.getInstance().getWeightManager().getConflictWeightRecords();
        // Null is handled as a session problem: checkLoginState runs, the screen closes, and the
        // return keeps the rest from touching the list.
        if (conflictRecords == null) {
            AppSessionHelper.checkLoginState();
            finish();
            return;
        }
        // Ids build up across resumes, and the contains check keeps each one once.
        for (int i = 0; i < conflictRecords.size(); i++) {
            ConflictWeightRecord weightRecord = conflictRecords.get(i);
            if (!pendingIds.contains(weightRecord.getId()))
                pendingIds.add(weightRecord.getId());
        }

        // The fetch is asynchronous and this activity is its callback, so onSuccess or onFailed
        // fills the lists later. With no ids, only records is cleared; confirmedRecords keeps its
        // entries.
        if (pendingIds.size() > 0) {
            AppSession.getInstance().showLoading(this, this.getResources().getString(R.string.loading), false);
            AppLogic.getInstance().getWeightManager().getWeightRecordFormServiceById(0, pendingIds, this);

        } else {
            records.clear();
        }

        updateEditMode();

        // Sorts whatever records holds before the fetch returns; onSuccess sorts again once the
        // server data arrives.
        Collections.sort(records, new WeightRecordComparator());
        listView.setDisablepublicSection(1);
        listView.setAdapter(adapter);

        // Marks the logged-in user's notification-type home banners as read.
        AppLogic.getInstance().getHomeNotificationManager().updateBigBannerToReadByPriority(CalroviaApplication.getLoginUserId(), HomeNotificationManager.TYPE_NOTIFICATION, 10);
    }

    private static void test() {
        for (int i = 0; i < 20; i++) {
            WeightRecord record = new WeightRecord();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            record.setId(UuidUtils.randomUuid());
            record.setMeasurementDate(DateCompareUtils.format(DateCompareUtils.getDefaultPattern(), calendar.getTime()));
            record.setWeight(100.6 + i);
            record.setUserId(CalroviaApplication.getLoginUserId());
            record.setBmi(222.2 + i);
        }
        LogUtils.log("", "");

    }

    /**
     * The right header text starts as edit, and its clicks go through onClick, where it toggles
     * edit mode.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.weight_conflict_title);
        setHeaderBackground(R.color.blue_title);
        setHeader_Title_Color(Color.WHITE);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightText(R.string.edit);
        setHeader_LeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                handleExit();
            }
        });
        tv_right.setTextColor(Color.WHITE);
        tv_right.setOnClickListener(this);

    }

    /**
     * Back and the header back button both come here. With pending records the user must confirm;
     * confirming ignores every remaining pending record on the server and closes only once that
     * call completes. With nothing pending the screen closes at once.
     */
    private void handleExit() {
        if (records.size() > 0) {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.weight_conflict_exit_tips),
                    getStringById(R.string.exit), getStringById(R.string.weight_continue_confirming));
            dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    // The spinner appears only for more than 10 records, but dismissLoading runs
                    // on completion either way.
                    if (records.size() > 10)
                        AppSession.getInstance().showLoading(mContext);
                    ArrayList<String> ids = new ArrayList<String>();
                    for (int i = 0; i < records.size(); i++) {
                        ids.add(records.get(i).getId());
                    }
                    AppLogic.getInstance().getWeightManager().ignoreWeightRecord(ids, new IgnoreWeightCallback() {

                        @Override
                        public void onComplete() {
                            AppSession.getInstance().dismissLoading();
                            finish();
                        }

                    });

                }
            });
            dialog.show(getSupportFragmentManager(), "");
        } else
            finish();
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * The swipe menu is off when nothing is pending or while editing, so swiping and checkbox
     * selection never happen together. While editing, the right header text reads cancel.
     */
    private void updateEditMode() {
        if (records.size() == 0) {
            listView.setDisableMeun(true);
        } else {
            listView.setDisableMeun(false);
        }
        if (editMode) {
            listView.setDisableMeun(true);
            editLayout.setVisibility(View.VISIBLE);
            tv_right.setText(getStringById(R.string.cancel));
        } else {
            editLayout.setVisibility(View.GONE);
            tv_right.setText(getStringById(R.string.edit));
        }
    }

    /**
     * Changes only how the buttons look: grey when nothing is selected, active colours otherwise.
     * The click handlers still run, so ok with an empty selection goes straight to the end branch
     * of confirmNext.
     */
    private void updateButtons() {
        if (selectedRecords.size() == 0) {
            ignoreButton.setBackgroundResource(R.drawable.weight_btn_bg_n);
            okButton.setBackgroundResource(R.drawable.weight_btn_solid_bg_n);
            ignoreButton.setTextColor(getResources().getColor(R.color.ignore));
            okButton.setTextColor(0xffA9A9A9);
        } else {
            okButton.setTextColor(0xffffffff);
            ignoreButton.setTextColor(getResources().getColor(R.color.blue_title));
            ignoreButton.setBackgroundResource(R.drawable.weight_btn_bg);
            okButton.setBackgroundResource(R.drawable.weight_btn_solid_bg);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The selection is cleared both on entering and on leaving edit mode, and only then is
            // the flag flipped and the header and edit bar updated.
            case R.id.tv_right:
                if (!editMode) {
                    listView.setDisableMeun(true);
                    updateButtons();
                    listView.getBaseAdapter().notifyDataSetChanged();
                } else {
                    listView.setDisableMeun(false);
                    listView.getBaseAdapter().notifyDataSetChanged();
                }
                selectedRecords.clear();
                editMode = !editMode;
                updateEditMode();

                break;
            // Starts the sequential confirmation of selectedRecords from confirmIndex, behind a
            // loading spinner.
            case R.id.weight_ok:
                listView.setDisableMeun(false);
                AppSession.getInstance().showLoading(this, null, true);
                confirmNext();

                break;
            case R.id.weight_ignore:
                // Each selected record is removed locally and ignored through its own server call.
                // The completion callbacks are empty, so the screen leaves edit mode without
                // waiting for the server.
                if (selectedRecords.size() > 0) {
                    for (int i = 0; i < selectedRecords.size(); i++) {
                        records.remove(selectedRecords.get(i));
                        ArrayList<String> ids = new ArrayList<String>();
                        ids.add(selectedRecords.get(i).getId());
                        AppLogic.getInstance().getWeightManager().ignoreWeightRecord(ids, new IgnoreWeightCallback() {

                            @Override
                            public void onComplete() {

                            }
                        });

                    }
                    editMode = !editMode;
                    updateEditMode();
                    refreshView();
                    listView.setDisableMeun(false);
                }

                break;

        }

    }

    // Confirms the selected records one after another
    private void confirmNext() {

        // End of the chain: once the index passes the last selected record, leave edit mode, clear
        // the selection, reset the index, refresh and hide the spinner. With 3 selected, records
        // 0, 1 and 2 are confirmed in turn; after the third success confirmIndex is 3 and the
        // chain stops. With nothing selected this branch runs at once.
        if (confirmIndex >= selectedRecords.size()) {
            editMode = !editMode;
            updateEditMode();
            selectedRecords.clear();
            confirmIndex = 0;
            refreshView();
            AppSession.getInstance().dismissLoading();
            return;
        }

        final WeightRecord record = selectedRecords.get(confirmIndex);

        // The next request starts only from this call's onSuccess, so just one confirm request is
        // in flight at a time.
        AppLogic.getInstance().getWeightManager().confirmWeightRecord(record.getId(), new ConfirmWeightCallback() {

            @Override
            public void onSuccess(final long userId) {
                // Stores the user id the server assigned before onRecordConfirmed compares it with
                // the logged-in user.
                selectedRecords.get(confirmIndex).setUserId(userId);
                onRecordConfirmed(selectedRecords.get(confirmIndex));
                confirmIndex++;
                // The next step runs before refreshView; on the last success confirmNext has
                // already refreshed, so refreshView runs twice.
                confirmNext();
                refreshView();
            }

            @Override
            public void onFailed(int state, String message) {
                // A failure ends the chain: records confirmed earlier stay in the confirmed list,
                // the rest of the selection stays pending, edit mode is flipped off and the
                // selection is cleared.
                editMode = !editMode;
                updateEditMode();
                confirmIndex = 0;
                onConfirmFailed(state, message, record);
                selectedRecords.clear();
            }

        });

    }

    /**
     * Section 0 draws records and section 1 draws confirmedRecords. getSectionItem and
     * getSectionItemId return fixed values, so getItemView reads the two lists directly.
     */
    public class RecordAdapter extends PinnedHeaderAdapter {
        @Override
        public int computeSectionCount() {
            return 2;
        }

        @Override
        public int computeSectionItemCount(int section) {
            switch (section) {
                case 0:
                    return records.size();
                case 1:
                    return confirmedRecords.size();
            }
            return 0;
        }

        @Override
        public long getSectionItemId(int section, int position) {
            return 0;
        }

        @Override
        public Object getSectionItem(int section, int position) {
            return null;
        }

        @Override
        public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WeightConflictActivity.this).inflate(R.layout.weight_item_conflict_edit_layout, null);
            }

            final TextView weightView = (TextView) DensityUtils.findView(convertView, R.id.tv_weight_itme_conflict_weight);

            final TextView monthView = (TextView) DensityUtils.findView(convertView, R.id.tv_weight_itme_conflict_month);
            final View tipsView = DensityUtils.findView(convertView, R.id.conflict_tips);
            final TextView confirmButton = (TextView) DensityUtils.findView(convertView, R.id.conflict_btn);
            final CheckBox checkBox = (CheckBox) DensityUtils.findView(convertView, R.id.weight_edit_cb);

            final ImageView userImage = (ImageView) DensityUtils.findView(convertView, R.id.user_image);
            final View userImageConflict = DensityUtils.findView(convertView, R.id.user_image_conflict);
            userImage.setImageResource(R.mipmap.weight_img_user);
            WeightRecord record = null;

            // The listener is set again on every bind and reads records when clicked; the size
            // check covers rows that are gone because the list shrank after the row was drawn.
            confirmButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (records == null || records.size() <= position) {
                        return;
                    }
                    WeightRecord record = records.get(position);
                    AppSession.getInstance().showLoading(WeightConflictActivity.this, WeightConflictActivity.this.getResources().getString(R.string.weight_confirming), true);
                    // Builds the confirm URI from the prefix and the record id and passes it to
                    // the jump action manager, with a spinner shown first.
                    String uri = UriConstants.CONFIRM_WEIGHT_URI_PREFIX + record.getId();
                    AppLogic.getInstance().getJumpActionManager().parseSplashUri(WeightConflictActivity.this, "", uri);

                }
            });

            if (section == 0) {
                userImageConflict.setVisibility(View.VISIBLE);
                userImage.setVisibility(View.INVISIBLE);
                tipsView.setVisibility(View.GONE);
                // In edit mode a pending row shows the checkbox instead of its confirm button.
                if (editMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
                // The position may be stale; if it is out of range, record stays null and the row
                // is returned without weight or date text.
                if (position >= 0 && position < records.size()) {
                    record = records.get(position);
                }

            } else {
                userImageConflict.setVisibility(View.GONE);
                userImage.setVisibility(View.VISIBLE);
                userImage.setImageResource(R.mipmap.device_user);
                tipsView.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                if (position >= 0 && position < confirmedRecords.size()) {
                    record = confirmedRecords.get(position);
                }
                if (record == null) {
                    return convertView;
                }
                String imageUrl = "";
                // Avatar choice: the logged-in user's head image if the record is theirs,
                // otherwise the device user found by device id and user id. Any empty URL falls
                // back to the default image.
                if (record.getUserId() == CalroviaApplication.getLoginUserId()) {
                    imageUrl = UserManager.getInstance().getLoginUser().getHeadImg();
                } else if (!TextUtils.isEmpty(record.getDeviceId())) {
                    DeviceUser user = DeviceUserManager.getInstance().getDeviceUser(record.getDeviceId(), record.getUserId());
                    if (user != null)
                        imageUrl = user.getHeadimg();
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Setting the default image first keeps a recycled row from showing the old
                    // avatar while the new one loads; the options show the same default for an
                    // empty URI.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.device_user).build();
                    userImage.setImageResource(R.mipmap.device_user);
                    ImageLoader.getInstance().displayImage(imageUrl, userImage, options);

                } else
                    userImage.setImageResource(R.mipmap.device_user);
            }

            if (record == null) {
                return convertView;
            }

            // The stone unit uses a spannable with separate value and unit styles; other units use
            // plain formatted text.
            if (UnitUtil.getWeightUnit() == UnitUtil.WeightUnit.ST) {
                weightView.setText(UnitUtil.formatWeightSpannable(record.getWeight(), R.style.main_item_size_value, R.style.main_item_size_unit, false));
            } else {
                weightView.setText(UnitUtil.formatWeight(record.getWeight()));
            }

            // The stored date string is parsed and then formatted with the locale's date-time
            // pattern.
            monthView.setText(LocaleUtils.formatDate(DateCompareUtils.parse(record.getMeasurementDate()), LocaleUtils.getDateTimePattern()));

            // The checked state is set on every bind from selectedRecords, because a recycled view
            // keeps the previous row's state.
            if (selectedRecords.contains(record)) {
                checkBox.setChecked(true);
                checkBox.setSelected(true);
            } else {
                checkBox.setChecked(false);
                checkBox.setSelected(false);
            }
            // A focusable checkbox inside a list row would take item clicks; keeping it
            // unfocusable lets the row click reach the listener that toggles selection.
            checkBox.setFocusable(false);
            return convertView;
        }

        @Override
        public View getHeaderView(int section, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(WeightConflictActivity.this).inflate(R.layout.item_weight_conflict_list_title, null);
            }
            View titleLayout = DensityUtils.findView(convertView, R.id.weight_conflict_title_layout);
            TextView titleText = (TextView) DensityUtils.findView(convertView, R.id.weight_conflict_title_text);
            ImageView messageIcon = (ImageView) DensityUtils.findView(convertView, R.id.icon_message);
            switch (section) {
                case 0:
                    // The section 0 title is hidden when nothing is pending; both titles put their
                    // list's count into a format string.
                    if (records.size() == 0) {
                        titleLayout.setVisibility(View.GONE);
                    } else {
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                    titleText.setText(String.format(getString(R.string.weight_conflict_tips1), String.valueOf(records.size())));
                    messageIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    titleLayout.setVisibility(View.VISIBLE);
                    titleText.setText(String.format(getString(R.string.weight_conflict_tips2), String.valueOf(confirmedRecords.size())));
                    messageIcon.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

    }

    private void onRecordConfirmed(WeightRecord record) {
        AppSession.getInstance().dismissLoading();

        // Moves the record from pending to the front of the confirmed list; the contains check
        // skips records already listed there.
        records.remove(record);
        if (!confirmedRecords.contains(record))
            confirmedRecords.addFirst(record);
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(record.getId());
        // The confirmed id is also sent to ignoreWeightRecord, with an empty completion callback.
        AppLogic.getInstance().getWeightManager().ignoreWeightRecord(ids, new IgnoreWeightCallback() {

            @Override
            public void onComplete() {

            }
        });

        // Compares the id the server assigned with the logged-in user. Another user's record only
        // shows a tip. The user's own record is copied with their profile, recalculated, stamped
        // with their user and client ids and stored through addConfirmWeight.
        if (record.getUserId() != CalroviaApplication.getLoginUserId()) {
            ToastUtils.show(getString(R.string.weight_conflict_tips));
        } else {
            ToastUtils.show(getString(R.string.add_weight_succeed));
            WeightRecord dbRecord = WeightRecordUtil.copyWithUser(record, UserManager.getInstance().getLoginUser());
            dbRecord = WeightRecordUtil.calculateWithUser(dbRecord, UserManager.getInstance().getLoginUser());
            dbRecord.setUserId(CalroviaApplication.getLoginUserId());
            dbRecord.setClientId(UserManager.getInstance().getClientId());
            AppLogic.getInstance().getWeightManager().addConfirmWeight(dbRecord);
        }

    }

    private void onConfirmFailed(int state, String message, WeightRecord record) {
        AppSession.getInstance().dismissLoading();

        // Shows the server's message and refreshes the screen.
        ToastUtils.show(message);
        refreshView();

    }

    // Records already assigned to a user move to the confirmed list; all others stay to be confirmed
    @Override
    public void onSuccess(List<WeightRecord> weightRecords) {
        // The result rebuilds records completely, while confirmedRecords only gains entries.
        AppSession.getInstance().dismissLoading();
        final ArrayList<String> ids = new ArrayList<String>();
        if (records != null)
            records.clear();

        for (int i = 0; i < weightRecords.size(); i++) {
            WeightRecord record = weightRecords.get(i);
            if (record == null)
                continue;
            // A record with no user id, or an id of 0 or less, stays pending; any positive id
            // means it is already assigned.
            if (record.getUserId() != null && record.getUserId() > 0) {
                if (!confirmedRecords.contains(record))
                    confirmedRecords.addFirst(record);
                ids.add(record.getId());
            } else {
                records.add(record);
            }

            // Every returned id leaves pendingIds, so afterwards it holds only the ids the server
            // did not return.
            pendingIds.remove(record.getId());
        }
        // Assigned ids and unreturned ids are ignored together. Example: pendingIds a, b, c; the
        // server returns a with user 5 and b with no user; a goes to confirmed and b to pending,
        // pendingIds is left with c, and the ignore call gets a and c.
        ids.addAll(pendingIds);
        AppLogic.getInstance().getWeightManager().ignoreWeightRecord(ids, new IgnoreWeightCallback() {

            @Override
            public void onComplete() {

                if (records == null)
                    return;
                // Sorting and refreshing wait for the ignore call to complete; an exception from
                // the comparator is swallowed so refreshView still runs.
                try {
                    Collections.sort(records, new WeightRecordComparator());
                } catch (Exception e) {

                }
                refreshView();
            }
        });

    }

    @Override
    public void onFailed(int state, String message) {
        // The fetch failed: both lists keep their contents, the error is shown and the screen
        // refreshes from them.
        AppSession.getInstance().dismissLoading();
        ToastUtils.showError(message);
        refreshView();

    }

}
