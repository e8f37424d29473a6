/*
 * Collects height and weight for a prescription, or shows a cannot-prescribe panel, depending on
 * the isMustSelect extra. readIntent must run before initViews, which uses the login user, url and
 * mustSelect. bindTextWatchers runs last so that prefilling the fields does not trigger
 * refreshSubmitState. From then on, refreshSubmitState and the agreement toggle in onClick decide
 * whether the finish button is enabled. A valid submit fills the MakePrescriptionEntity from the
 * intent, shows a loading dialog and asks the prescription manager to create the prescription; the
 * answer comes back through onPrescriptionUserInfo or onError.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.manager.WeightCallback;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.WeightHelper;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.prescription.database.module.MakePrescriptionEntity;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.protocol.PerformPrescriptionCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.NetworkUtils;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UrlConstants;

public class MakePrescriptionActivity extends BaseActivity implements View.OnClickListener, WeightCallback, PerformPrescriptionCallback {

    private RelativeLayout canMakeLayout;
    private RelativeLayout cancelMakeLayout;
    private EditText heightEdit;
    private EditText weightEdit;
    private TextView cancelButton;
    private TextView finishButton;
    private TextView reliefExplainText;
    private ImageView closeButton;
    private CheckedTextView selectOptions;
    /**
     * Set by refreshSubmitState; while true, taps on the agreement option are ignored, so its
     * checked flag stays as it was.
     */
    private boolean inputInvalid = false;//标识用户输入是不是不合理
    private User loginUser;
    private TextView shadeBackground;//用于区分不同类型的不能开方页
    private TextView failedTitle;
    private WeightRecord weightRecord;//读取体重
    private String url;//处方图url地址
    private ImageView makePrescriptionImage;//根据不能开方类型加载不同的提示图
    private boolean mustSelect;//true:显示开方表单，false：显示不能开方提示
    /**
     * Passed in by the caller as a serializable extra; when it is null, the finish button does
     * nothing.
     */
    private MakePrescriptionEntity prescriptionEntity;

    @Override
    protected void initHeader() {
        setHeaderVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_make_prescription);
        setType(1);
        readIntent();
        initViews();
        bindTextWatchers();
    }

    private void readIntent() {
        loginUser = UserManager.getInstance().getLoginUser();
        Intent intent = getIntent();
        // Defaults to false, so a caller that omits the extra gets the cannot-prescribe panel.
        mustSelect = intent.getBooleanExtra("isMustSelect", false);
        url = intent.getStringExtra("url");
        prescriptionEntity = (MakePrescriptionEntity) intent.getSerializableExtra("makePrescriptionEntity");
    }

    private void initViews() {
        canMakeLayout = (RelativeLayout) findViewById(R.id.can_make_rl);
        makePrescriptionImage = (ImageView) findViewById(R.id.make_prescription_rl);
        cancelMakeLayout = (RelativeLayout) findViewById(R.id.cancel_make_rl);
        finishButton = (TextView) findViewById(R.id.finish_make);
        cancelButton = (TextView) findViewById(R.id.cancel_make);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        selectOptions = (CheckedTextView) findViewById(R.id.select_options);
        heightEdit = (EditText) findViewById(R.id.height);
        weightEdit = (EditText) findViewById(R.id.weight);
        reliefExplainText = (TextView) findViewById(R.id.relief_explain);
        failedTitle = (TextView) findViewById(R.id.title_failed);
        shadeBackground = (TextView) findViewById(R.id.shade_bg);
        //添加点击事件
        finishButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        reliefExplainText.setOnClickListener(this);
        selectOptions.setOnClickListener(this);
        // The background drawable is set by hand wherever the checked flag changes, and
        // refreshSubmitState may show the unselected image while the flag stays true.
        selectOptions.setChecked(true);
        selectOptions.setBackground(getResources().getDrawable(R.mipmap.ic_agree_selected));//默认勾选
        // Neither panel is set up and no field is prefilled unless a url extra was passed; the
        // same url is later forwarded to the success page.
        if (url != null) {
            ImageLoaderUtils.loadImage(this, url, makePrescriptionImage);
            if (!mustSelect) {//不能开方
                shadeBackground.setVisibility(View.GONE);
                failedTitle.setVisibility(View.VISIBLE);
                failedTitle.setText(getString(R.string.make_prescription_btn));
                cancelMakeLayout.setVisibility(View.VISIBLE);//取消开单
                canMakeLayout.setVisibility(View.GONE);
            } else {
                shadeBackground.setVisibility(View.VISIBLE);
                failedTitle.setVisibility(View.GONE);
                cancelMakeLayout.setVisibility(View.GONE);
                canMakeLayout.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
                //读取当前用户身高
                double height = loginUser.getHeight();
                // The height field is filled only while it is empty.
                if (heightEdit.getText().toString().equals("")) {
                    // Whole values are shown without a decimal part: a height of 170.0 is written
                    // as 170, while 170.5 stays 170.5.
                    if (height == (int) height) {
                        heightEdit.setText(String.valueOf((int) height));
                    } else {
                        heightEdit.setText(String.valueOf(height));
                    }
                }
                //读取当前用户体重（若获取不到默认体重为55kg）
                double weight = 55;
                // Without a latest record, the 55 default above stays; a record's weight replaces
                // it and is formatted like height, so 62.0 shows as 62.
                weightRecord = WeightHelper.getLatestWeightRecord();
                if (weightRecord != null) {
                    weight = weightRecord.getWeight();
                }
                if (weightEdit.getText().toString().equals("")) {
                    if (weight == (int) weight) {
                        weightEdit.setText(String.valueOf((int) weight));
                    } else {
                        weightEdit.setText(String.valueOf(weight));
                    }
                }
            }
        }
    }

    /**
     * Both fields call refreshSubmitState from afterTextChanged, so every edit re-evaluates the
     * finish button and the agreement image.
     */
    private void bindTextWatchers() {
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });
        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

    }

    /**
     * Empty text or a lone decimal point in either field marks the input invalid, shows the
     * unselected image and disables finish, but leaves isChecked untouched, so a later valid edit
     * brings back the earlier choice. For example, height 170 with weight "." disables finish, and
     * correcting the weight to 60 enables it again if the box was checked.
     */
    private void refreshSubmitState() {
        String heightStr = heightEdit.getEditableText().toString();
        String weightStr = weightEdit.getEditableText().toString();
        if (heightStr.equals("") || weightStr.equals("")) {
            inputInvalid = true;
            selectOptions.setBackground(getResources().getDrawable(R.mipmap.ic_agree_unselacte));//未勾选
            finishButton.setEnabled(false);//完成按钮灰色不可点击
        } else if (heightStr.equals(".") || weightStr.equals(".")) {
            inputInvalid = true;
            selectOptions.setBackground(getResources().getDrawable(R.mipmap.ic_agree_unselacte));//未勾选
            finishButton.setEnabled(false);//完成按钮灰色不可点击
        } else {
            // Any other text restores finish and the drawable to match the checked flag.
            inputInvalid = false;
            selectOptions.setBackground(getResources().getDrawable(selectOptions.isChecked() ? R.mipmap.ic_agree_selected : R.mipmap.ic_agree_unselacte));//勾选
            finishButton.setEnabled(selectOptions.isChecked());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;
            case R.id.select_options://勾选
                // Ignored while the input is invalid; otherwise the tap flips the checked flag and
                // sets finish and the image to match the new state.
                if (!inputInvalid) {
                    if (selectOptions.isChecked()) {
                        finishButton.setEnabled(false);
                        selectOptions.setChecked(false);
                        selectOptions.setBackground(getResources().getDrawable(R.mipmap.ic_agree_unselacte));
                    } else {
                        finishButton.setEnabled(true);
                        selectOptions.setChecked(true);
                        selectOptions.setBackground(getResources().getDrawable(R.mipmap.ic_agree_selected));
                    }
                }
                break;
            case R.id.relief_explain://打开免责声明页面
                startActivity(WebViewActivity.createIntent(MakePrescriptionActivity.this, "免责声明", UrlConstants.DISCLAIMER_URL));
                break;
            case R.id.finish_make://完成开方
                if (prescriptionEntity != null) {
                    // The text is parsed only here; refreshSubmitState has already kept empty and
                    // "." entries from enabling this button.
                    double height = Double.valueOf(heightEdit.getText().toString());
                    double weight = Double.valueOf(weightEdit.getText().toString());
                    // The bounds are inclusive: height 30 to 250 and weight 1 to 150 pass, so a
                    // height of 260 or a weight of 0.5 shows the error toast and sends no request.
                    if (height < 30 || height > 250 || weight < 1 || weight > 150) {//填写的信息有误，请重新填写
                        ToastUtils.showToast(ResourceUtils.getInstance().getString(R.string.error_user_info));
                    } else {
                        // The entity from the intent is changed in place before it is sent.
                        prescriptionEntity.setHeight(height);
                        prescriptionEntity.setWeight(weight);
                        // The loading dialog is dismissed in onPrescriptionUserInfo or in
                        // onError.
                        DialogManager.getInstance().showLoadingDialog((Context) MakePrescriptionActivity.this);
                        LogicManager.getInstance().getPrescriptionManager().createPrescription(prescriptionEntity, MakePrescriptionActivity.this);
                        //上报“doen_prescription_click”事件
                        LogicManager.getInstance().getEventReportManager().addCommonEventReport(CalroviaApplication.getInstance(), true, true, "doen_prescription_click", null, null, null, null);
                    }
                }
                break;
            case R.id.cancel_make://关闭不能开方页面
                // Closes the group of prescription screens through the application rather than
                // calling finish on this activity.
                CalroviaApplication.getInstance().finishPrescriptionActivities();
                break;
            default:
                break;
        }
    }

    /**
     * The weight callbacks have empty bodies; this screen reads weight only through WeightHelper
     * in initViews.
     */
    @Override
    public void onAddWeightSucceed(WeightRecord weight) {

    }

    @Override
    public void onAddWeightFail(int errorCode, String errorDescription) {

    }

    @Override
    public void syncWeightSucceed(int type) {

    }

    @Override
    public void syncWeightFail(int errorCode, String errorDesc) {

    }

    @Override
    public void onPrescriptionUserInfo(PrescriptionUserInfo prescriptionUserInfo) {
        DialogManager.getInstance().dismissLoadingDialog();
        // If the result is null, the dialog is dismissed and nothing else happens. The form stays
        // open with no message.
        if (prescriptionUserInfo != null) {
            // On success, the result and the same url go to CreateSuccessfulActivity, then the
            // prescription screens are closed through the application.
            Intent intent = new Intent(MakePrescriptionActivity.this, CreateSuccessfulActivity.class);
            intent.putExtra("prescriptionUserInfo", prescriptionUserInfo);
            intent.putExtra("url", url);
            startActivity(intent);
            CalroviaApplication.getInstance().finishPrescriptionActivities();
            //上报“doen_prescription_click”事件
            LogicManager.getInstance().getEventReportManager().addCommonEventReport(CalroviaApplication.getInstance(), true, true, "doen_prescription_click", null, null, null, null);
        }
    }

    @Override
    public void onError(String errorDesc, int requestCmd) {
        DialogManager.getInstance().dismissLoadingDialog();
        // The error description is shown as given, and the form keeps its values for another
        // submit.
        ToastUtils.showToast(errorDesc);
    }
}
