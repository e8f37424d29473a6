/*
 * Second step of the personal-info flow: two ruler widgets take height and weight, with defaults
 * chosen by the gender set on the previous step. Next stores both ruler values on the shared user
 * and opens the avatar-and-name step. Unlike the first step, back is allowed through the header's
 * left icon.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.personalinfo.view.RuleLayout;

public class HeightWeightActivity extends BaseActivity implements View.OnClickListener {

    private RuleLayout weightRule, heightRule;

    public static Intent newIntent(Context context) {
        return new Intent(context, HeightWeightActivity.class);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(null);
        iv_left.setVisibility(View.VISIBLE);
        setHeader_LeftClickListener(this::onBackClicked);
        setTitleLineVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_height_weight);
        initViews();
        initData();
    }

    private void initViews() {
        findViewById(R.id.tv_next).setOnClickListener(this);
        weightRule = (RuleLayout) findViewById(R.id.rule_weight);
        // The first argument tells the two rulers apart, 1 for weight and 0 for height;
        // currentUser must already exist, so GenderAgeActivity has to run first.
        weightRule.setDefaultValue(1, PersonalInfoSlogans.currentUser.isFemale());
        heightRule = (RuleLayout) findViewById(R.id.rule_height);
        heightRule.setDefaultValue(0, PersonalInfoSlogans.currentUser.isFemale());
    }

    public void onNextStepClick() {
        // Values are read at click time, so whatever each ruler shows then is what gets saved.
        PersonalInfoSlogans.currentUser.setHeight(heightRule.getCurrentValue());
        PersonalInfoSlogans.currentUser.setWeight(weightRule.getCurrentValue());
        startActivity(IconNameActivity.newIntent(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The event is reported before the values are stored.
                addEventReport("collect_next_2_click");
                onNextStepClick();
                break;
        }
    }

    private void initData() {

    }
}
