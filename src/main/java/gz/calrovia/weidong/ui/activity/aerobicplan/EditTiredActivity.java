/*
 * Edits an exercise feeling record passed in the intent: a feel type from 1 to 5 chosen on a color
 * bar, and a free-text mood. When submitted, the record goes to the exercise program manager. On
 * success the activity returns the updated record with RESULT_OK and closes; on failure it shows
 * the message and stays open. The first time the record is shown, a one-time guide popup is laid
 * over the color bar. It is shown after the bar has been positioned, through a posted runnable and
 * a 100 ms handler message.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.commonlogic.config.ConfigStoreProvider;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.exerciseprogram.callback.ProgramQuitCallback;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ExerciseFeelRecord;
import gz.calrovia.weidong.ui.activity.aerobicplan.view.TiredColorbarView;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.ToastUtils;

public class EditTiredActivity extends BaseActivity implements View.OnClickListener
{
    private ImageView tiredIcon;
    private TextView tiredText;
    private TextView addView;
    private TiredColorbarView colorbarView;
    private EditText moodEdit;
    private TextView textCounter;
    /**
     * Set in initViews, then used by both the length filter and the counter text.
     */
    private int maxLength;
    private ExerciseFeelRecord feelRecord;
    /**
     * A value of 1 under this config key records that the guide popup has been shown.
     */
    private static final String FIRST_ENTER_KEY = EditTiredActivity.class.getSimpleName() + "_isFirstEnter";


    @Override
    protected void initHeader ()
    {
        setHeader_Title (getString (R.string.aerobicsplan_feeling));
        setHeader_Title_Color (Color.WHITE);
        setTitleLineVisibility (View.GONE);
        setHeaderBackground ("");
        setHeader_LeftImage (R.mipmap.btn_back);
    }

    @Override
    protected void setPageId ()
    {

    }

    public static Intent newIntent(Context context,ExerciseFeelRecord record){
        Intent intent=new Intent(context, EditTiredActivity.class);
        // The record travels as a Serializable extra under "mExerciseFeelRecord"; loadFeelRecord
        // reads the same key, and the result intent uses it too.
        intent.putExtra("mExerciseFeelRecord",record);
        return intent;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setCenterView (R.layout.activity_aerobicplan_tired);
        initViews ();
        loadFeelRecord();
    }

    private void initViews(){
        tiredIcon=(ImageView) findViewById (R.id.iv_tired);
        tiredText=(TextView) findViewById (R.id.tv_tired);
        addView=(TextView) findViewById (R.id.tv_add);
        addView.setOnClickListener (this);

        colorbarView=(TiredColorbarView) findViewById (R.id.colorbarView);
        moodEdit=(EditText) findViewById (R.id.edit_mood_desc);
        // One of two length limits, 70 or 150, is chosen by the app's language.
        maxLength = LocaleHelper.pickByLanguage(70, 150);
        moodEdit.setFilters(new InputFilter[] { spaceFilter, new InputFilter.LengthFilter(maxLength) });
        moodEdit.addTextChangedListener (textWatcher);
        textCounter=(TextView) findViewById (R.id.tv_textsize);
    }

    private void loadFeelRecord(){
        feelRecord=(ExerciseFeelRecord)getIntent ().getSerializableExtra ("mExerciseFeelRecord");
        // Without a record nothing is bound, no listener is set on the color bar and the guide
        // popup is never scheduled.
        if(feelRecord==null)return;
        // A feel type outside 1 to 5 is reset to 3, so a stored 0 or 7 shows as 3.
        if(feelRecord.getFeelType ()<1||feelRecord.getFeelType ()>5){
            feelRecord.setFeelType (3);
        }
        // The bar counts from zero, so feel type 3 selects index 2.
        colorbarView.setCurrentValue (feelRecord.getFeelType ()-1);
        tiredIcon.setImageResource (feelRecord.getFeelingIcon ());
        tiredText.setText (feelRecord.getFeelingType ());
        moodEdit.setText (feelRecord.getFeeling ());
        colorbarView.setOnValueSelectListener (new TiredColorbarView.OnValueSelectListener ()
        {
            @Override
            public void onValueSelected (int selectValue)
            {
                // Converts back to one-based, so the record always holds a type from 1 to 5.
                feelRecord.setFeelType (selectValue+1);
                tiredText.setText (feelRecord.getFeelingType ());
                tiredIcon.setImageResource (feelRecord.getFeelingIcon ());
            }
        });

        // post waits until the view's queued work has run, and the handler then adds 100 ms, so
        // showGuidePopup can read the bar's position on screen and its height.
        colorbarView.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        });

    }


    @Override
    public void onClick (View v)
    {
        switch (v.getId ()){
            case R.id.tv_add:
                submitFeeling2();
                break;
        }

    }

    private void submitFeeling2(){
        // The text is stored as typed, without the trimming the counter applies.
        feelRecord.setFeeling (moodEdit.getText ().toString());
        BloodSugarLogger.logMessage("mExerciseFeelRecord = "+feelRecord.getDateStamp ()+"   "+feelRecord.getFeeling ());
        LogicServices.getInstance ().getExerciseProgramManager ().submitFeeling (feelRecord, new ProgramQuitCallback ()
        {
            @Override
            public void onQuitStart ()
            {
                // This callback's start method is the success path: it reports success and returns
                // the edited record to the caller.
                ToastUtils.showTextToast(getString(R.string.setting_success));
                Intent intent=new Intent ();
                intent.putExtra ("mExerciseFeelRecord",feelRecord);
                setResult (RESULT_OK,intent);
                finish ();
            }

            @Override
            public void onQuitResult (int resultCode, String msg)
            {
                // On failure the screen stays open with the user's edits.
                ToastUtils.showTextToast(msg);
            }
        });

    }

    private void showGuidePopup() {

        // The flag is saved before the popup is built, so the guide appears at most once even if
        // showing it fails.
        if (ConfigStoreProvider.getInstance().getInt(FIRST_ENTER_KEY, 0) == 1) {
            return;
        }
        ConfigStoreProvider.getInstance().putInt(FIRST_ENTER_KEY, 1);
        final LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.layout_aerobiplan_feel_popuwin, null);
        final View view_up = layout.findViewById(R.id.view_up);
        final View view_mid = layout.findViewById(R.id.view_mid);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        popupWindow.setFocusable(true);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // A tap anywhere on the guide closes it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int[] location = new int[2];  
        colorbarView.getLocationOnScreen(location);  
        LinearLayout.LayoutParams v_layoutParams = (LinearLayout.LayoutParams) view_up.getLayoutParams();
        // The top spacer reaches down to the color bar's top. For example, with the bar at y=600
        // and a visible frame starting at 72, the spacer is 528 pixels tall, so the middle view
        // lines up with the bar.
        v_layoutParams.height = location[1] - frame.top;
        view_up.setLayoutParams(v_layoutParams);

        LinearLayout.LayoutParams v2_layoutParams = (LinearLayout.LayoutParams)view_mid.getLayoutParams();
        // The middle view matches the bar's height.
        v2_layoutParams.height = colorbarView.getHeight();
        view_mid.setLayoutParams(v2_layoutParams);
        popupWindow.showAtLocation(((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
    }

    /**
     * Drops an insert that is exactly one space or one newline; longer pasted text passes even if
     * it contains spaces. Returning null keeps the input unchanged.
     */
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        private int length;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field instead of s and trims it, so leading and trailing spaces do not
            // count toward the shown number.
            String etString = moodEdit.getText().toString().trim();
            length = (etString == null ? 0 : etString.length());
            textCounter.setText(length + "/" + maxLength);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Handles only message 0, and shows the guide only while the activity is not finishing,
     * because the delayed message can arrive after the user has left.
     */
    private Handler handler=new Handler (){
        @Override
        public void handleMessage (Message msg)
        {
            if (msg.what == 0) {
                if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    showGuidePopup();
                }
            }

        }

    };

}
