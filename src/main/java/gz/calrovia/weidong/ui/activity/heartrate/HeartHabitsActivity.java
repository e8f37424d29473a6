/*
 * Lets the user tag a heart-rate measurement with lifestyle factors picked from a grid, then saves
 * and uploads the choice. onCreate runs initViews, initData and initListeners in that order.
 * initData needs the views, builds the options, restores earlier picks from the "selecttext" extra
 * and creates the adapter, and initListeners needs that adapter. The selected array is shared with
 * HeartHabitsAdapter and flipped by item clicks, which also switch submit on or off. Submitting
 * joins the picked labels into one string, updates the analysis, stores it locally and sends it to
 * the server, then finishes with result code 3 on success.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartHabits;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateLoadListener;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.HeartHabitsAdapter;
import gz.calrovia.weidong.ui.activity.sleep.adapter.SleepFragmentPagerAdapter;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HeartHabitsActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView optionsView;
    private TextView submitButton;
    private RelativeLayout topLayout;
    private ImageView backButton;

    private GridLayoutManager layoutManager;

    public String measurementDate;
    private long measureTime;

    /**
     * One flag per built-in option, in the order initOptions adds them; the same array is handed
     * to the adapter.
     */
    private boolean[] selected = new boolean[6];

    private List<Integer> icons;
    private List<String> options;
    private HeartHabitsAdapter adapter;

    private String selectedText;
    /**
     * Last long-pressed position; -1 means none.
     */
    private int pressedPosition = -1;
    /**
     * True while an added option is marked for deletion; the next item tap or back press only
     * clears this mark.
     */
    private boolean deleteMode = false;
    private boolean hasPending = false;

    private long heartId;
    private boolean submitEnabled;
    /**
     * Only read for the debug log on submit.
     */
    private int position = 0;

    //反馈所有数据的主键id，用户id+日期
    private String feedbackKey;
    /**
     * Day value derived from measureTime; it stays null when the user id or time is missing, which
     * makes submit return early.
     */
    private Long measureDate;
    private long userId;

    @Override
    protected void initHeader() {
        //去除原header
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_heart_habits);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        optionsView = (RecyclerView) findViewById(R.id.options_listView);
        submitButton = (TextView) findViewById(R.id.btnHeartHabitsSubmit);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        backButton = (ImageView) findViewById(R.id.go_back);
        submitButton.setOnClickListener(this);

        //设置gridView
        SleepFragmentPagerAdapter sleepFragmentPagerAdapter = new SleepFragmentPagerAdapter(getSupportFragmentManager());
        // Three columns per row; the span lookup below lets the header fill a whole row.
        layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header takes all three spans and each option cell takes one; adapter is only
                // created in initData, so this relies on layout running after setAdapter.
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        optionsView.setLayoutManager(layoutManager);
    }

    private void initData() {
        Intent intent = getIntent();
        // The defaults of 0 and the empty string stand for missing extras; a heartId of 0 later
        // makes submit do nothing.
        heartId = IntentArgs.getLong("heartId", intent, 0l);
        selectedText = IntentArgs.getString("selecttext", intent, "");
        measurementDate = IntentArgs.getString("measurementDate", intent, "");

        if (measurementDate == null) return;
        //时间戳
        measureTime = DateUtils2.parseToMillis(measurementDate);

        //内容
        initOptions();

        // Starts disabled so that an empty or unmatched saved text leaves submit off.
        submitButton.setEnabled(false);
        //是否已经提交过
        if (!TextUtils.isEmpty(selectedText)) {
            // Saved text uses the full-width comma, the same separator buildSelectedText writes,
            // so a round trip restores the same flags; for example, "A，C" sets the flags of labels
            // A and C among the six built-ins.
            String[] split = selectedText.split("，");
            int length = split.length;
            for (int i = 0; i < options.size(); i++) {
                for (int j = 0; j < length; j++) {
                    if (options.get(i).equals(split[j])) {
                        selected[i] = true;
                    }

                }
            }
        }
        // Every built-in flag is checked here, so any saved pick enables submit.
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                submitButton.setEnabled(true);
            }
        }
        // add header
        View header = LayoutInflater.from(this).inflate(R.layout.activity_heart_habits_header, optionsView, false);
        // The header is inflated against the grid for its layout params but is not attached here.
        adapter = new HeartHabitsAdapter(mContext, header, options, icons, selected);
        //加载ui数据
        optionsView.setAdapter(adapter);
    }

    @Override
    protected void setPageId() {

    }

    private void initListeners() {

        adapter.setListener(new HeartHabitsAdapter.HabitActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // In delete mode a tap only cancels the pending delete, and the tapped item is not
                // toggled.
                if (deleteMode) {
                    adapter.setSelectedPosition(-1);
                    deleteMode = false;
                } else if (position < selected.length) {
                    selected[position] = !selected[position];

                }
                adapter.notifyDataSetChanged();
                deleteMode = false;

                // Submit is enabled when at least one flag is set; the loop stops at the first
                // true, so flags false, true, false leave submitEnabled true.
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        submitEnabled = true;
                        break;
                    } else {
                        submitEnabled = false;
                    }
                }

                submitButton.setEnabled(submitEnabled);
            }

            @Override
            public void onItemLongClick(View v, int position) {
                // Positions 0 to 5 are the built-ins and cannot enter delete mode; only added
                // options can.
                if (position <= 5) return;
                pressedPosition = position;
                adapter.setSelectedPosition(pressedPosition);
                deleteMode = true;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onIconClick(View v, int position) {
                //删除
                adapter.setSelectedPosition(-1);
                deleteMode = false;
                // Removes the label, animates that one row out, then rebinds the rows after it so
                // their positions shift; when the last row was removed nothing follows, so no
                // range update is sent.
                options.remove(position);
                adapter.notifyItemRemoved(position);
                if (position != options.size()) {
                    adapter.notifyItemRangeChanged(position, options.size() - position);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * options and icons must stay in the same order as each other and as the indices of selected.
     */
    private void initOptions() {
        options = new ArrayList<>();

        options.add(getString(R.string.smoke));
        options.add(getString(R.string.drink));
        options.add(getString(R.string.no_rest));
        options.add(getString(R.string.excessive_exercise));
        options.add(getString(R.string.pressure));
        options.add(getString(R.string.spirit));

        //先进行图片id的初始化
        icons = new ArrayList<>();
        icons.add(R.mipmap.ic_fb_smoke);
        icons.add(R.mipmap.ic_fb_drink);
        icons.add(R.mipmap.ic_fb_rest);
        icons.add(R.mipmap.ic_fb_exer);
        icons.add(R.mipmap.ic_fb_press);
        icons.add(R.mipmap.ic_fb_mental);

        userId = CalroviaApplication.getLoginUserId2();
        // Without a logged-in user or a parsed time, measureDate and feedbackKey stay unset and
        // submit later returns early.
        if (userId == 0 || measureTime == 0) return;
        measureDate = DateUtils2.toDateValue(measureTime).getTime();
        if (measureDate == null) return;
        feedbackKey = userId + "_" + measureDate;
    }

    public String buildSelectedText() {
        // count puts the separator before every pick except the first; for example, flags at 0 and
        // 2 give label 0, a full-width comma, then label 2, and no picks give an empty string.
        StringBuffer selectedText = new StringBuffer();
        int count = 0;
        for (int i = 0, length = selected.length; i < length; i++) {
            if (selected[i]) {
                count++;
                if (count > 1) {
                    selectedText.append("，");
                }
                if (i < options.size()) {
                    selectedText.append(options.get(i));
                }
            }
        }
        return selectedText.toString();
    }

    @Override
    public void onBackPressed() {
        // In delete mode, back cancels the pending delete instead of leaving the screen.
        if (deleteMode) {
            if (adapter != null) {
                adapter.setSelectedPosition(-1);
                adapter.notifyDataSetChanged();
                deleteMode = false;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnHeartHabitsSubmit) {
            final String reason = buildSelectedText();
            // A missing user id, date or heartId makes submit return silently.
            if (userId == 0) {
                return;
            }
            if (measureDate == null||heartId==0) {
                return;
            }

            final HeartHabits heartHabits = new HeartHabits(String.valueOf(heartId), userId, reason, measureDate, 0);

            // The loading dialog is dismissed only in the server callbacks, so both callback paths
            // must dismiss it.
            DialogHelper.getInstance().showLoading(mContext);
            //更新用户心率分析中的筛查项
            int mPosition = position;
            Log.d("HeartHabits", "onClick: mPosition=" + mPosition);
            String content = heartHabits.getContent();
            // The analysis and the database are updated before the server answers, so they keep
            // the new content even if the upload fails.
            HeartRateNewManager.shareManager().updateHeartRateAnalysisFromFeedback(heartId, content);
            //保存数据到数据库
            HeartRateNewManager.shareManager().saveHeartHabitsToDb(heartHabits);

            HeartRateNewManager.shareManager().addHeartFeedBackToServer(measureTime, content, new HeartRateLoadListener() {

                @Override
                public void onComplete() {
                    DialogHelper.getInstance().dismissPopup();
                    //携带数据到上个页面标注选项
                    Intent intent = new Intent();
                    if (reason != null && reason.length() != 0) {
                        intent.putExtra("selectedReason", reason);
                    }
                    // Result code 3 tells the caller the save succeeded; the "selectedReason"
                    // extra is left out when nothing was picked.
                    setResult(3, intent);
                    finish();
                }

                @Override
                public void onFailed(int reason, String message) {
                    DialogHelper.getInstance().dismissPopup();
                    // On failure the screen stays open so the user can submit again.
                    ToastUtils.showTextToast(message);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Request and result code 2 carry a new option in "content"; only the text before the
        // first full-width comma is added, so "a，b" adds "a".
        if (requestCode == 2 && resultCode == 2) {
            String content = data.getStringExtra("content");
            if (content != null && content.length() != 0) {
                if (content.contains("，")) {
                    String[] split = content.split("，");
                    if (split.length > 0) {
                        options.add(split[0]);
                    }
                } else {
                    options.add(content);
                }
            }
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            // Scrolls toward the end so the newly added option is visible.
            optionsView.scrollToPosition(options.size() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
