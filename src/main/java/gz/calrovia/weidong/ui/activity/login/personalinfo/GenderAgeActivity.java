/*
 * First step of the personal-info flow, collecting gender and birthday for the logged-in user. On
 * create it copies the login user into the shared static PersonalInfoSlogans.currentUser, which
 * the next screens keep filling in; if there is no user or the clone fails, the screen closes. The
 * two gender options act as a manual radio pair through their selected state, and the next button
 * checks that one is chosen before writing birthday and sex and moving on. Back is swallowed and
 * the header's left icon hidden, so this step can't be left backwards.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.personalinfo.view.BirthdaySelectView;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Date;

public class GenderAgeActivity extends BaseActivity implements View.OnClickListener {

    private TextView maleView, femaleView;
    private BirthdaySelectView birthdayView;

    public static Intent newIntent(Context context) {
        return new Intent(context, GenderAgeActivity.class);
    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        iv_left.setVisibility(View.GONE);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_gender_age);
        initViews();
        loadLoginUser();
    }

    @Override
    protected void setPageId() {

    }

    private void initViews() {
        maleView = (TextView) findViewById(R.id.tv_male);
        maleView.setOnClickListener(this);

        femaleView = (TextView) findViewById(R.id.tv_female);
        femaleView.setOnClickListener(this);

        // The icons are sized to a 60dp square with setBounds because setCompoundDrawables uses
        // the bounds as given, and they are placed in the top slot despite the variable's name.
        Drawable leftDrawable = ContextCompat.getDrawable(this, R.drawable.selector_gender_male);
        int size = DensityUtils.dp2px(this, 60);
        leftDrawable.setBounds(0, 0, size, size);
        maleView.setCompoundDrawables(null, leftDrawable, null, null);
        leftDrawable = ContextCompat.getDrawable(this, R.drawable.selector_gender_female);
        leftDrawable.setBounds(0, 0, size, size);
        femaleView.setCompoundDrawables(null, leftDrawable, null, null);

        // Neither option starts selected, so the user must choose one; the selector drawables
        // follow this selected state.
        maleView.setSelected(false);
        femaleView.setSelected(false);

        findViewById(R.id.tv_next).setOnClickListener(this);

        this.birthdayView = (BirthdaySelectView) findViewById(R.id.view_birth);
    }


    private void loadLoginUser() {
        User user = UserManager.getInstance().getLoginUser();
        if (user == null) {
            finish();
            return;
        }
        try {
            // Later steps edit this clone, not the User object returned by UserManager, until
            // IconNameActivity sends the update.
            PersonalInfoSlogans.currentUser = user.clone();
        } catch (CloneNotSupportedException e) {
            // The activity finishes here too, with currentUser left as it was.
            finish();
            e.printStackTrace();
        }
    }


    public void onNextStepClick() {
        // Next is blocked with a toast until one gender is selected.
        if (!femaleView.isSelected() && !maleView.isSelected()) {
            ToastUtils.showGlobalResToast(R.string.personal_info_16);
        } else {
            Date date = birthdayView.getSelectDate();
            PersonalInfoSlogans.currentUser.setBirthday(date);
            // Sex is stored as 2 for female and 1 for male.
            PersonalInfoSlogans.currentUser.setSex(femaleView.isSelected() ? 2 : 1);
            startActivity(HeightWeightActivity.newIntent(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_male:
                maleView.setSelected(true);
                femaleView.setSelected(false);
                break;
            case R.id.tv_female:
                femaleView.setSelected(true);
                maleView.setSelected(false);
                break;
            case R.id.tv_next:
                // The event is reported before validation, so it also counts clicks rejected for
                // missing gender.
                addEventReport("collect_next_1_click");
                onNextStepClick();
                break;
        }
    }
}
