/*
 * Debug screen for entering a full body-composition record by hand. It loads the latest stored
 * weight record, or one built from the logged-in user and filled by the app's own WeightUtil, and
 * copies each non-null reading into its edit box. Pressing the action view parses every box back
 * into the same weightRecord and prints the record's toString into the result view. Nothing is
 * recomputed there: each value is stored exactly as typed. initViews must run before loadRecord,
 * because loading writes into the views.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightUtil;

/**
 * 体脂参数计算
 */
public class DebugWeightParamSelfActivity extends Activity implements View.OnClickListener {

    private EditText weightEdit;// 体重
    private EditText visceralFatEdit;// 内脏脂肪
    private EditText basalMetabolismEdit;// 基础代谢率
    private EditText proteinEdit;// 蛋白质
    private EditText resistanceEdit;// 阻抗

    private EditText bmiEdit;//BMI指数
    private EditText pbfEdit;//体脂率
    private EditText waterEdit;//水含量

    private EditText muscleEdit;//肌肉含量
    private EditText boneEdit;//骨质量
    private EditText fatEdit;//脂肪质量
    private EditText leanBodyWeightEdit;//去脂体重
    private EditText skeletonMuscleEdit;//骨骼肌
    private EditText rateOfMuscleEdit;//肌肉率

    private TextView resultView;

    private WeightRecord weightRecord;
    /**
     * Prefills the resistance box and seeds a record built from scratch; a stored resistance
     * replaces it in the box.
     */
    private double defaultResistance = 669.3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_weight_param_self);
        initViews();
        loadRecord();
    }

    private void initViews() {
        weightEdit = (EditText) findViewById(R.id.etWeight);
        visceralFatEdit = (EditText) findViewById(R.id.etVisceralFat);
        basalMetabolismEdit = (EditText) findViewById(R.id.etBasalMetabolism);
        proteinEdit = (EditText) findViewById(R.id.etProtein);
        resistanceEdit = (EditText) findViewById(R.id.etResistance50k);
        resistanceEdit.setText(String.valueOf(defaultResistance));

        bmiEdit = (EditText) findViewById(R.id.etBmi);
        pbfEdit = (EditText) findViewById(R.id.etPbf);
        waterEdit = (EditText) findViewById(R.id.etWater);

        muscleEdit = (EditText) findViewById(R.id.etMuscle);
        boneEdit = (EditText) findViewById(R.id.etBone);
        fatEdit = (EditText) findViewById(R.id.etBfm);
        leanBodyWeightEdit = (EditText) findViewById(R.id.etFfm);
        rateOfMuscleEdit = (EditText) findViewById(R.id.etRateOfMuscle);
        skeletonMuscleEdit = (EditText) findViewById(R.id.etSkeletonMuscle);

        resultView = (TextView) findViewById(R.id.tvResult);
        findViewById(R.id.tvAction).setOnClickListener(this);
    }

    private void loadRecord() {
        // Null when nothing is stored, which sends control into the seeding branch.
        weightRecord = WeightHelper.getLatestWeightRecord();

        // A new record takes age, weight and sex from the login user plus the default resistance,
        // and fillWeightRecord derives the rest. Without a logged-in user it stays empty, so every
        // null check below is skipped and only the resistance default remains.
        if (weightRecord == null) {
            weightRecord = new WeightRecord();
            User user = CalroviaApplication.getLoginUser2();
            if (user != null) {
                weightRecord.setAge(user.getAge());
                weightRecord.setWeight(user.getWeight());
                weightRecord.setResistance50k(defaultResistance);
                weightRecord.setSex(user.getSex());
                weightRecord = WeightUtil.fillWeightRecord(weightRecord);
            }
        }

        // Each box is written only when its reading is non-null, so boxes for missing values keep
        // their layout text.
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

        if (weightRecord.getBmi() != null) {
            bmiEdit.setText(String.valueOf(weightRecord.getBmi()));
        }
        if (weightRecord.getPbf() != null) {
            pbfEdit.setText(String.valueOf(weightRecord.getPbf()));
        }
        if (weightRecord.getWater() != null) {
            waterEdit.setText(String.valueOf(weightRecord.getWater()));
        }

        if (weightRecord.getMuscle() != null) {
            muscleEdit.setText(String.valueOf(weightRecord.getMuscle()));
        }
        if (weightRecord.getBone() != null) {
            boneEdit.setText(String.valueOf(weightRecord.getBone()));
        }
        if (weightRecord.getFat() != null) {
            fatEdit.setText(String.valueOf(weightRecord.getFat()));
        }

        if (weightRecord.getLeanBodyWeight() != null) {
            leanBodyWeightEdit.setText(String.valueOf(weightRecord.getLeanBodyWeight()));
        }
        if (weightRecord.getRateOfMuscle() != null) {
            rateOfMuscleEdit.setText(String.valueOf(weightRecord.getRateOfMuscle()));
        }
        if (weightRecord.getSkeletonMuscle() != null) {
            skeletonMuscleEdit.setText(String.valueOf(weightRecord.getSkeletonMuscle()));
        }

        // Shows the full record as WeightRecord.toString renders it, including fields that have no
        // edit box.
        resultView.setText(weightRecord.toString());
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
     * Every box except resistance must parse as a double. An empty box makes Double.parseDouble
     * throw NumberFormatException, and the catch shows a single toast.
     */
    private void saveInput() {
        try {
            double visceralFat = Double.parseDouble(visceralFatEdit.getText().toString());
            double basalMetabolism = Double.parseDouble(basalMetabolismEdit.getText().toString());
            double protein = Double.parseDouble(proteinEdit.getText().toString());
            // The four basic values are written before the other boxes are parsed, so a bad value
            // further down leaves them on the record while the result view keeps its old text. For
            // example, a new weight with an empty BMI box gives a record holding the new weight
            // plus the toast.
            double weight = Double.parseDouble(weightEdit.getText().toString());
            weightRecord.setWeight(weight);
            weightRecord.setVisceralFat(visceralFat);
            weightRecord.setBasalMetabolism(basalMetabolism);

            weightRecord.setProtein(protein);
            // A blank resistance box leaves the record's current resistance in place; non-numeric
            // text still throws.
            if (!TextUtils.isEmpty(resistanceEdit.getText())) {
                double resistance50k = Double.parseDouble(resistanceEdit.getText().toString());
                weightRecord.setResistance50k(resistance50k);
            }

            // These nine composition values are typed by hand rather than computed. All nine are
            // parsed before any is set, so a failure among them changes none of them.
            double bmi = Double.parseDouble(bmiEdit.getText().toString());
            double pbf = Double.parseDouble(pbfEdit.getText().toString());
            double water = Double.parseDouble(waterEdit.getText().toString());

            double muscle = Double.parseDouble(muscleEdit.getText().toString());
            double bone = Double.parseDouble(boneEdit.getText().toString());
            double bfm = Double.parseDouble(fatEdit.getText().toString());

            double leanBodyWeight = Double.parseDouble(leanBodyWeightEdit.getText().toString());
            double rateOfMuscle = Double.parseDouble(rateOfMuscleEdit.getText().toString());
            double skeletonMuscle = Double.parseDouble(skeletonMuscleEdit.getText().toString());

            weightRecord.setBmi(bmi);
            weightRecord.setPbf(pbf);
            weightRecord.setWater(water);
            weightRecord.setMuscle(muscle);
            weightRecord.setBone(bone);
            weightRecord.setFat(bfm);
            weightRecord.setLeanBodyWeight(leanBodyWeight);
            weightRecord.setRateOfMuscle(rateOfMuscle);
            weightRecord.setSkeletonMuscle(skeletonMuscle);
            // Reached only when every parse succeeded, so the view always reflects a fully applied
            // input.
            resultView.setText(weightRecord.toString());
        } catch (Exception e) {
            ToastUtils.showRateLimitedToast(this, "部分字段输入有误");
        }
    }
}
