/*
 * Debug screen that loads the latest stored weight record, or builds one from the logged-in user,
 * and shows its basic readings in editable boxes while a WeightParamLayout renders the whole
 * record. Pressing the action view parses the edited values back into the same record. It then
 * recomputes BMI and body composition from the current user's profile with the component
 * WeightUtil and redraws the layout. The weightRecord field is the shared state: loadRecord
 * creates it, and saveInput mutates and replaces it. initViews must run before loadRecord, because
 * loading writes into the views.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.WeightUserInfo;
import com.calrovia.component.weightmanager.WeightUtil;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.ui.view.WeightParamLayout;
import gz.calrovia.weidong.utils.ToastUtils;

public class DebugWeightParamActivity extends Activity implements View.OnClickListener {

    private EditText weightEdit;// 体重
    private EditText visceralFatEdit;// 内脏脂肪
    private EditText basalMetabolismEdit;// 基础代谢率
    private EditText proteinEdit;// 蛋白质
    private EditText resistanceEdit;// 阻抗

    private EditText skeletonMuscleEdit;
    private EditText rateOfMuscleEdit;
    private EditText bfmEdit;
    private EditText ffmEdit;


    private WeightParamLayout weightParamLayout;
    private TextView userInfoView;

    private WeightRecord weightRecord;
    /**
     * Prefills the resistance box and seeds a record built from scratch; a stored record with its
     * own resistance replaces it in the box.
     */
    private double defaultResistance = 669.3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_weight_param);
        initViews();
        loadRecord();
    }

    /**
     * Copies the user's profile into a WeightUserInfo for the weight calculations; a null user
     * gives null, which callers must handle.
     */
    public WeightUserInfo convertUser(User user) {
        if (user == null)
            return null;
        WeightUserInfo info = new WeightUserInfo(user.getId(), user.getClientId(), user.getSex(),
                user.getHeight(), user.getWeight(), user.getBirthday(), user.getWaist(), user.getAge());
        return info;

    }

    private void initViews() {
        weightEdit = (EditText) findViewById(R.id.etWeight);
        visceralFatEdit = (EditText) findViewById(R.id.etVisceralFat);
        basalMetabolismEdit = (EditText) findViewById(R.id.etBasalMetabolism);
        proteinEdit = (EditText) findViewById(R.id.etProtein);
        resistanceEdit = (EditText) findViewById(R.id.etResistance50k);
        bfmEdit = (EditText) findViewById(R.id.etBfm);
        ffmEdit = (EditText) findViewById(R.id.etFfm);
        rateOfMuscleEdit = (EditText) findViewById(R.id.etRateOfMuscle);
        skeletonMuscleEdit = (EditText) findViewById(R.id.etSkeletonMuscle);
        resistanceEdit.setText(String.valueOf(defaultResistance));

        weightParamLayout = (WeightParamLayout) findViewById(R.id.weightParamLayout);

        userInfoView = (TextView) findViewById(R.id.tvUserInfo);

        findViewById(R.id.tvAction).setOnClickListener(this);
    }

    private void loadRecord() {
        // Null when nothing is stored, which sends control into the seeding branch below.
        weightRecord = WeightHelper.getLatestWeightRecord();


        // Built even with no logged-in user, in which case it is null and the info line reads
        // "用户信息:null".
        WeightUserInfo weightUserInfo2 = convertUser(CalroviaApplication.getLoginUser2());
        // A new record takes age, weight and sex from the user plus the default resistance, and
        // fillWeightRecord fills out the rest. With no user the record stays empty, and only the
        // resistance box keeps its default.
        if (weightRecord == null) {
            weightRecord = new WeightRecord();
            User user = CalroviaApplication.getLoginUser2();
            if (user != null) {
                weightRecord.setAge(user.getAge());
                weightRecord.setWeight(user.getWeight());
                weightRecord.setResistance50k(defaultResistance);
                weightRecord.setSex(user.getSex());
                weightRecord = WeightUtil.fillWeightRecord(weightRecord, weightUserInfo2);

                visceralFatEdit.setText(String.valueOf(weightRecord.getVisceralFat()));
                basalMetabolismEdit.setText(String.valueOf(weightRecord.getBasalMetabolism()));
                proteinEdit.setText(String.valueOf(weightRecord.getProtein()));
                resistanceEdit.setText(String.valueOf(weightRecord.getResistance50k()));
                weightEdit.setText(String.valueOf(weightRecord.getWeight()));
            }
        }


        userInfoView.setText("用户信息:" + weightUserInfo2);


        // Only non-null readings overwrite a box, so a box whose value is missing keeps its
        // earlier text.
        if (weightRecord.getVisceralFat() != null) {
            visceralFatEdit.setText(String.valueOf(weightRecord.getVisceralFat()));
        }
        if (weightRecord.getBasalMetabolism() != null) {
            basalMetabolismEdit.setText(String.valueOf(weightRecord.getBasalMetabolism()));
        }
        if (weightRecord.getProtein() != null) {
            proteinEdit.setText(String.valueOf(weightRecord.getProtein()));
        }
        if (weightRecord.getResistance50k() != null) {
            resistanceEdit.setText(String.valueOf(weightRecord.getResistance50k()));
        }
        if (weightRecord.getWeight() != null) {
            weightEdit.setText(String.valueOf(weightRecord.getWeight()));
        }

        weightParamLayout.setWeightRecord(weightRecord);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAction:
                saveInput();
                break;
        }
    }

    /**
     * Weight, visceral fat, basal metabolism and protein must all parse: Double.parseDouble throws
     * on an empty or non-numeric box, and the catch turns that into one toast with nothing
     * redrawn.
     */
    private void saveInput() {
        try {
            double visceralFat = Double.parseDouble(visceralFatEdit.getText().toString());
            double basalMetabolism = Double.parseDouble(basalMetabolismEdit.getText().toString());
            double protein = Double.parseDouble(proteinEdit.getText().toString());
            double weight = Double.parseDouble(weightEdit.getText().toString());
            weightRecord.setWeight(weight);
            weightRecord.setVisceralFat(visceralFat);
            weightRecord.setBasalMetabolism(basalMetabolism);

            weightRecord.setProtein(protein);
            // A blank resistance box keeps the record's current resistance. A non-numeric one
            // still throws, but only after the four values above were written, so the record holds
            // them while the layout shows the old values.
            if (!TextUtils.isEmpty(resistanceEdit.getText())) {
                double resistance50k = Double.parseDouble(resistanceEdit.getText().toString());
                weightRecord.setResistance50k(resistance50k);
            }


            // Looked up on each press, so the current login user is used; with no user convertUser
            // returns null and the getters below throw into the catch.
            WeightUserInfo weightUserInfo2 = convertUser(CalroviaApplication.getLoginUser2());
            // BMI comes from height first, then composition from sex, height, birthday in
            // milliseconds, waist and age; both calls return a record, so the field is reassigned
            // to what they hand back.
            weightRecord = WeightUtil.fillWeightBmi(weightRecord, weightUserInfo2.getHeight());
            weightRecord = WeightUtil.fillWeightComposition(weightRecord,
                    weightUserInfo2.getSex(),
                    weightUserInfo2.getHeight(),
                    weightUserInfo2.getBirthday().getTime(),
                    weightUserInfo2.getWaist(),
                    weightUserInfo2.getAge()
            );
            weightParamLayout.setWeightRecord(weightRecord);
        } catch (Exception e) {
            ToastUtils.showRateLimitedToast(this, "部分字段输入有误");
        }
    }
}
