/*
 * Collects the user's sex and birthday as the first step of aerobic plan setup. Both values start
 * from the logged-in user's profile, or from male and the current date when no user is logged in.
 * Tapping the sex row toggles the choice, and the date picker replaces the birthday. Next opens
 * HeartRateInfoActivity with the sex as 1 or 2 and the birthday, using request code 100, and this
 * screen closes itself when that screen returns RESULT_OK.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout sexLayout;
    private TextView maleText;
    private TextView femaleText;
    private TextView yearText;
    private TextView nextButton;
    /**
     * These defaults are kept when no user is logged in.
     */
    private boolean isMale = true;
    private Date birthday = new Date();
    public static Intent newIntent(Context context){
        return new Intent(context, BaseInfoActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.aerobicsplan_confirm_info));
        setStatusBarDarkIcon(true);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_aerobic_bodyinfo);
        initViews();
        loadUserInfo();
    }

    private void loadUserInfo(){
        User user= UserManager.getInstance().getLoginUser();
        if(user!=null){
            // Only a sex value of 1 counts as male; any other value selects female.
            isMale=user.getSex()==1;
            birthday = user.getBirthday();
        }
        updateSexSelection(isMale);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Shows the birthday using the locale's year-month-day pattern.
        SimpleDateFormat format = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
        yearText.setText(format.format(calendar.getTime()));
    }

    /**
     * Stores the choice and styles the chosen option with its colored background and white text,
     * while the other option loses its background and uses the normal text color.
     */
    private void updateSexSelection(boolean isMale){
        this.isMale=isMale;
        if(isMale){
            maleText.setBackground(getResources().getDrawable(R.drawable.shape_sexinfo_male));
            maleText.setTextColor(Color.WHITE);
            femaleText.setBackground(null);
            femaleText.setTextColor(getResources().getColor(R.color.text_color));
        }else{
            femaleText.setBackground(getResources().getDrawable(R.drawable.shape_sexinfo_female));
            femaleText.setTextColor(Color.WHITE);
            maleText.setBackground(null);
            maleText.setTextColor(getResources().getColor(R.color.text_color));
        }
    }
    public void initViews() {
        sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
        sexLayout.setOnClickListener(this);
        femaleText = (TextView) findViewById(R.id.tv_female);
        maleText = (TextView) findViewById(R.id.tv_male);
        yearText = (TextView) findViewById(R.id.api_year_tv);
        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
    }

    /**
     * Opens a date picker that starts at the stored birthday. Calendar months count from zero, so
     * the month gets one added here and loses one in the listener: March is MONTH 2, the picker
     * shows 3, and set() receives 2 again.
     */
    public void onYearClick(View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthday);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        ShowPickViewDialog dialog = ShowPickViewDialog.newDateInstance(year, month, day);
        dialog.setOnDateSelectListener(new ShowPickViewDialog.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // Only the date fields are set, so the time of day comes from the moment of
                // selection.
                calendar.set(year, month - 1, day);
                SimpleDateFormat format = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
                yearText.setText(format.format(calendar.getTime()));
                // 记录生日
                BaseInfoActivity.this.birthday = calendar.getTime();
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used when Next opens HeartRateInfoActivity.
        if(requestCode==100&&resultCode==RESULT_OK){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sex:
                // Tapping anywhere on the sex row switches between the two options.
                updateSexSelection(!isMale);
                break;
            case R.id.tv_next:
                // Sex is sent as 1 for male and 2 for female, the same coding loadUserInfo reads.
                startActivityForResult(HeartRateInfoActivity.newIntent(this,
                        isMale?1:2,birthday),100);
                break;


        }
    }
}
