/*
 * Lets the user rate one day's sleep with one of three states, toggle predefined tags and type a
 * free-text note, then saves both through the sleep manager. onCreate binds the views first, then
 * loads the stored state and remark for the logged-in user and the day of the date passed in the
 * intent. Stored tags that match a known tag select that tag view, and any others are moved into
 * the text box. Tag views show one string array but are saved as the entry at the same index of
 * another array, so the two arrays must stay in step. Going back compares the current choices with
 * the loaded records and offers to save when they differ.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateCompareUtils;
import com.calrovia.common.display.DensityUtils;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.component.sleep.manager.SleepFeedbackCallback;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppUnitStrings;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep37.view.FlowLayout;
import gz.calrovia.weidong.ui.view.wheel.TitleBarPadding;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.LocaleUtils;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.CommonDialog;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 备注界面
 */
public class SleepNotesActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The extra keys set here must match the keys loadSleepData reads back; measurementDate must
     * be a string that DateCompareUtils.parseDateMillis can turn into millis.
     */
    public static Intent createIntent(Context context, String sleepId, String measurementDate) {
        Intent intent = new Intent(context, SleepNotesActivity.class);
        intent.putExtra("sleepId", sleepId);
        intent.putExtra("measurementDate", measurementDate);
        return intent;
    }

    private ImageView backButton, ensureButton;
    private RelativeLayout titleBar;
    private TextView dateText;

    private View status1Layout, status2Layout, status3Layout;
    private View triangle1, triangle2, triangle3;

    private FlowLayout tagLayout;
    private TextView sizeText;
    private EditText moodDescInput;

    /**
     * Saved tag strings come from oldTagNames, while the views show newTagNames; index i in one
     * array must describe the same tag as index i in the other.
     */
    private String[] oldTagNames = ResourceUtils.getInstance().getStringArray(R.array.sleep_notes_old);
    private String[] newTagNames = ResourceUtils.getInstance().getStringArray(R.array.sleep_notes_new);

    private SleepStateModule sleepState;
    private SleepRemark sleepRemark;

    private long userId;
    private long dayTimestamp;
    private long measurementTime;

    private String sleepId;
    private String measurementDate;

    /**
     * -1 means no state chosen yet; the states chosen through selectStatus are 1, 2 and 3.
     */
    private int selectedStatus = -1;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleepnotes);
        StatusBarUtils.setTranslucentStatusBar(this);

        bindViews();

        // Must run after bindViews, because it fills dateText, the tag views and moodDescInput.
        loadSleepData();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.go_back);
        backButton.setOnClickListener(this);
        ensureButton = (ImageView) findViewById(R.id.iv_ensure);
        ensureButton.setOnClickListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        TitleBarPadding.apply(this, titleBar);

        dateText = (TextView) findViewById(R.id.tv_date);

        status1Layout = findViewById(R.id.ll_status1);
        status1Layout.setOnClickListener(this);
        status2Layout = findViewById(R.id.ll_status2);
        status2Layout.setOnClickListener(this);
        status3Layout = findViewById(R.id.ll_status3);
        status3Layout.setOnClickListener(this);

        triangle1 = findViewById(R.id.iv_triangle);
        triangle2 = findViewById(R.id.iv_triangle2);
        triangle3 = findViewById(R.id.iv_triangle3);

        // Starts with all three states dimmed and no marker shown.
        resetStatusViews();

        tagLayout = (FlowLayout) findViewById(R.id.flowlayout);
        moodDescInput = (EditText) findViewById(R.id.edit_mood_desc);
        sizeText = (TextView) findViewById(R.id.tv_size);

        moodDescInput.addTextChangedListener(textWatcher);

    }

    private void loadSleepData() {

        sleepId = IntentArgs.getString("sleepId", getIntent(), "");
        measurementDate = IntentArgs.getString("measurementDate", getIntent(), "");
        measurementTime = DateCompareUtils.parseDateMillis(measurementDate);

        dateText.setText(formatDateTime(measurementTime));

        //标签展示

        addTagViews();

        userId = CalroviaApplication.getLoginUserId2();
        // Without a user or a positive parsed time nothing is queried, so sleepState stays null
        // and selectedStatus stays -1.
        if (userId == 0 || measurementTime <= 0) {
            return;
        }

        // Records are looked up by a day timestamp, not by the exact measurement time.
        dayTimestamp = DateCompareUtils.getDayTimestamp(new Date(measurementTime));
        //查询备注
        sleepRemark = SleepDatabaseManager.getInstance().getRemarkStore().getRemark(userId, dayTimestamp);
        if (sleepRemark != null) {
            // 备注内容以 '*' 分隔
            String[] tags = TextUtils.isEmpty(sleepRemark.getContent()) ? new String[0] : sleepRemark.getContent().split("\\" + "u002A");
            if (tags != null) {
                for (String tag : tags) {
                    // The index from oldTagNames picks the child view, which works because
                    // addTagViews adds one child per newTagNames entry in array order.
                    int i = findTagIndex(tag);
                    if (i < 0)
                        moodDescInput.append(tag + "\n");  // 原有自定义
                    else {
                        tagLayout.getChildAt(i).setSelected(true);
                    }
                }
            }
            if (!TextUtils.isEmpty(sleepRemark.getCustomRemark())) moodDescInput.append(sleepRemark.getCustomRemark());
            // Rewrites the loaded remark into the form this screen produces. Example: content
            // "A*X" where only A is known selects tag A and appends "X\n" to the text, so content
            // becomes "A" and customRemark becomes "X\n", and going back at once finds no change.
            sleepRemark.setContent(getSelectedTagsContent());
            sleepRemark.setCustomRemark(moodDescInput.getText().toString());
        }

        //查询状态
        sleepState = SleepDatabaseManager.getInstance().getStateStore().getSleepState(String.valueOf(userId), dayTimestamp);

        // With no stored state the tags and text are disabled until the user taps a state, because
        // selectStatus re-enables them.
        if(sleepState!=null&&sleepState.getState()!=null) {
            int q = sleepState.getState();
            selectStatus(q);
        }else setInputEnabled(false);
    }

    private String formatDateTime(long dateTime) {

        String date = DateCompareUtils.format(new SimpleDateFormat(LocaleUtils.getDatePattern(), AppUnitStrings.getLocale()), new Date(dateTime));
        String time = com.calrovia.common.DateUtils.formatTime(new Date(dateTime));

        return date + " " + time;
    }

    private void addTagViews() {

        int margin = DensityUtils.dpToPx(5.0F);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = margin;

        // One MarginLayoutParams instance with 5dp margins on all sides is passed to every tag
        // view.
        for (int i = 0; i < newTagNames.length; i++) {
            TextView tv = new TextView(this);
            tv.setText(newTagNames[i]);
            tv.setTextColor(0xffffffff);
            tv.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.selector_sleeptag_bg));
            tv.setTextColor(getResources().getColorStateList(R.color.select_sleeptag_textcolor));
            tv.setPadding(DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(4.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(4.0F));

            tagLayout.addView(tv, params);
            final TextView finalTV = tv;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles the selected flag, which the selector background and text
                    // colour list show; getSelectedTagsContent later reads this flag.
                    finalTV.setSelected(!finalTV.isSelected());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // Without a chosen state nothing can be saved, so the screen closes with no prompt.
        if (selectedStatus < 0) {
            super.onBackPressed();
            return;
        }

        if (hasUnsavedChanges()) {

            // "No save" finishes the activity at once; "Save" runs saveFeedback, which finishes
            // only when the save succeeds.
            AppSession.getInstance().showConfirmDialog(new CommonDialog.Builder(mContext)
                    .setMessage((CharSequence) getStringById(R.string.sleep_tag_save))
                    .setNegativeText(getStringById(R.string.no_save))
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SleepNotesActivity.this.finish();
                        }
                    })
                    .setPositiveText(getStringById(R.string.save))
                    .setPositiveClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveFeedback();
                        }
                    }).build());

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.go_back:
                onBackPressed();
                break;
            case R.id.iv_ensure:
                if (selectedStatus < 0) {
                    ToastUtils.show(getString(R.string.sleep_select_tag));
                } else saveFeedback();
                break;
            // The layouts map to states in reverse order: ll_status1 is 3, ll_status2 is 2 and
            // ll_status3 is 1.
            case R.id.ll_status1:
                selectStatus(3);
                break;
            case R.id.ll_status2:
                selectStatus(2);
                break;
            case R.id.ll_status3:
                selectStatus(1);
                break;
            default:
                break;
        }
    }

    private boolean hasUnsavedChanges() {

        // Only a positive state counts as a change when nothing was stored before.
        if (sleepState == null && selectedStatus > 0) {
            return true;
        }
        // getState is compared as an Integer, so a stored null state also counts as different.
        if (sleepState != null && !Integer.valueOf(selectedStatus).equals(sleepState.getState())) {
            return true;
        }

        if (sleepRemark == null) {

            if (TextUtils.isEmpty(moodDescInput.getText().toString()) && TextUtils.isEmpty(getSelectedTagsContent()))
                return false;
            else
                return true;
        } else {

            // A stored custom note must equal the text exactly; with no stored note, any typed
            // text is a change.
            if (!TextUtils.isEmpty(sleepRemark.getCustomRemark())) {
                if (!sleepRemark.getCustomRemark().equals(moodDescInput.getText().toString())) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(moodDescInput.getText().toString())) {
                return true;
            }

            // Tag strings are compared as whole joined strings, so the order comes from view
            // order, not from the order of taps.
            if (!TextUtils.isEmpty(sleepRemark.getContent())) {
                return !sleepRemark.getContent().equals(getSelectedTagsContent());
            } else return !TextUtils.isEmpty(getSelectedTagsContent());
        }
    }

    /**
     * 拼接选中的标签，以 '*' 分隔
     */
    private String getSelectedTagsContent() {

        String content = "";

        int cnt = tagLayout.getChildCount();
        int i = 0;
        while (i < cnt) {
            View rb = tagLayout.getChildAt(i);
            if (rb.isSelected()) {
                // Example: children 0 and 2 selected give oldTagNames[0] + "*" + oldTagNames[2]
                // once the trailing '*' is removed below. With none selected the result is "".
                content += oldTagNames[i] + "*";
            }
            i++;
        }

        if (content.endsWith("*")) {
            content = content.substring(0, content.length() - 1);
        }

        return content;
    }

    /**
     * 保存数据
     */
    private void saveFeedback() {

        String content = getSelectedTagsContent();

        // Returns without feedback and without showing the loading dialog, so the screen stays
        // open.
        if (userId == 0) {
            return;
        }
        if (sleepId == null) {
            return;
        }

        // Creates a new record on the first save or updates the loaded one, so hasUnsavedChanges
        // compares against the edited values from then on.
        if (sleepState == null) {
            sleepState = new SleepStateModule(sleepId, String.valueOf(userId), selectedStatus, measurementTime);
        } else {
            sleepState.setState(selectedStatus);
        }

        if (sleepRemark == null) {
            sleepRemark = new SleepRemark(sleepId, Long.valueOf(userId), content, dayTimestamp, Integer.valueOf(0), 2);
        } else {
            sleepRemark.setContent(content);
        }

        // The free text is always stored separately from the joined tag string.
        sleepRemark.setCustomRemark(moodDescInput.getText().toString());

        AppSession.getInstance().showLoading(this.mContext);

        // The loading dialog shown above is dismissed in both callbacks. The screen closes only on
        // success, and on failure it stays open with the error message shown.
        AppLogic.getInstance().getSleepManager().setSleepFeedBack(sleepState, sleepRemark, new SleepFeedbackCallback() {

            @Override
            public void onSuccess() {

                AppSession.getInstance().dismissLoading();
                ToastUtils.showMessage(getStringById(R.string.setting_success));

                // The chosen state (1 to 3) is passed back as the activity result code.
                SleepNotesActivity.this.setResult(selectedStatus);

                SleepNotesActivity.this.finish();
            }

            @Override
            public void onFail(String evtMessage, int arg1) {

                AppSession.getInstance().dismissLoading();
                ToastUtils.show(SleepNotesActivity.this.mContext, evtMessage);
            }
        });
    }


    /**
     * Dims all three state layouts to 30% opacity and hides their markers. selectStatus then
     * brings one back to full opacity.
     */
    private void resetStatusViews() {

        status1Layout.setAlpha(0.3f);
        status2Layout.setAlpha(0.3f);
        status3Layout.setAlpha(0.3f);

        triangle1.setVisibility(View.INVISIBLE);
        triangle2.setVisibility(View.INVISIBLE);
        triangle3.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: status 1 lights ll_status3 and its marker, the reverse of the mapping in onClick.
     * Values outside 1 to 3 leave every layout dimmed but still enable input.
     */
    private void selectStatus(int status) {
        selectedStatus = status;

        resetStatusViews();
        setInputEnabled(true);

        switch (status) {
            case 1:
                status3Layout.setAlpha(1.0f);
                triangle3.setVisibility(View.VISIBLE);
                break;
            case 2:
                status2Layout.setAlpha(1.0f);
                triangle2.setVisibility(View.VISIBLE);
                break;
            case 3:
                status1Layout.setAlpha(1.0f);
                triangle1.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the first exact match in oldTagNames, or -1, which loadSleepData treats as custom
     * text.
     */
    public int findTagIndex(String tag) {
        int m = 0;
        for (; m < oldTagNames.length; m++) {
            if (oldTagNames[m].equals(tag)) {
                return m;
            }
        }
        return -1;
    }

    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            String text = source.subSequence(start, end).toString();
            if (text.contains("\n"))
                return text.replace("\n", "");

            return null;
        }
    };

    private void setInputEnabled(boolean enable) {

        // Skips the work when the EditText is already in the requested state; the EditText's flag
        // stands for the whole tag and text area.
        if (moodDescInput.isEnabled() == enable) return;

        moodDescInput.setEnabled(enable);
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setEnabled(enable);
        }

        if (enable) {
            findViewById(R.id.ll_edit).setAlpha(1.0f);
            tagLayout.setAlpha(1.0f);
        } else {
            findViewById(R.id.ll_edit).setAlpha(0.3f);
            tagLayout.setAlpha(0.3f);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private int count;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int anfter) {

            // Reads the full current text rather than the changed range, so the counter shows the
            // total length out of 200 after every edit.
            String content = moodDescInput.getText().toString();
            if (content == null) {
                count = 0;
            } else {
                count = content.length();
            }
            sizeText.setText(count + "/200");

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
