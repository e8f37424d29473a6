/*
 * Shows one doctor's details from a PurchaseRecord passed in the intent, with one action button
 * whose text and effect follow the record's relation status. bindData fills in the name,
 * department and title, hospital and avatar, then labels the status and the button for codes 2, 3
 * and 4. Clicking the button cancels an application (2, after confirmation), binds again (3,
 * immediately) or unbinds (4, after confirmation). Each success sets RESULT_OK and finishes, which
 * makes MyPurchaseActivity re-sync its list. For a logged-in user whose name contains "..test..",
 * two extra buttons call doctorAccept with true or false.
 */
package gz.calrovia.weidong.ui.activity.myservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.purchase.callback.BindDoctorCallback;
import gz.calrovia.weidong.logic.purchase.callback.DoctorAcceptCallback;
import gz.calrovia.weidong.logic.purchase.callback.UnbindDoctorCallback;
import gz.calrovia.weidong.logic.purchase.manager.DoctorBean;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

/**
 * 医生详情
 */
public class PurchaseDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView statusView;
    private TextView deleteView;
    private TextView nameView;
    private TextView jobView;
    private TextView companyView;
    private RoundedImageView avatarView;
    /**
     * Set in bindData from the intent extra. Every click handler reads it, so clicks depend on
     * bindData having found a record.
     */
    private PurchaseRecord record;

    public static Intent createIntent(Context context, PurchaseRecord record)
    {
        // The record travels under the "record_id" key and is read back with getSerializableExtra
        // in bindData under the same key.
        return new Intent(context, PurchaseDetailsActivity.class).putExtra("record_id", record);
    }

    @Override
    protected void setPageId()
    {
        pageId="PurchaseDetailsPageShow";
    }

    @Override
    protected void initHeader()
    {
        setHeader_Title(R.string.purchase_doctor_detail);
        setHeader_LeftTextColor(getColorById(R.color.normal_text_color));
        setHeader_Title_Color(getColorById(R.color.normal_text_color));
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initViews must run before bindData, which writes into the views found there.
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_purchase_details);
        initViews();
        bindData();
    }

    private void initViews()
    {
        statusView = (TextView) findViewById(R.id.tv_status);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        nameView = (TextView) findViewById(R.id.tv_name);
        jobView = (TextView) findViewById(R.id.tv_job);
        companyView = (TextView) findViewById(R.id.tv_company);
        avatarView = (RoundedImageView) findViewById(R.id.iv_icon);

        deleteView = (TextView) findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);

        // The accept and refuse buttons are made visible only when the logged-in user's name
        // contains "..test.."; otherwise they keep their layout visibility.
        User user = UserManager.getInstance().getLoginUser();
        if (user != null && user.getName() != null && user.getName().contains("..test.."))
        {
            View accept = findViewById(R.id.tv_accept);
            accept.setVisibility(View.VISIBLE);
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // record is read when the button is tapped, after bindData has filled it, not
                    // when this listener is created during initViews. The flag true marks
                    // acceptance, and the result is shown only as a fixed toast.
                    LogicServices.getInstance().getPurchaseManager().doctorAccept(record.getDoctor().getId(), true, new DoctorAcceptCallback() {
                        @Override
                        public void onSuccess()
                        {
                            ToastUtils.showGlobalTipsToast("医生同意");
                        }

                        @Override
                        public void onError(int errorCode, String msg)
                        {
                            ToastUtils.showRateLimitedToast(mContext, msg);
                        }
                    });
                }
            });

            View refuse = findViewById(R.id.tv_refuse);
            refuse.setVisibility(View.VISIBLE);
            refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Same call with false for refusal; neither callback changes this screen
                    // beyond a toast.
                    LogicServices.getInstance().getPurchaseManager().doctorAccept(record.getDoctor().getId(), false, new DoctorAcceptCallback() {
                        @Override
                        public void onSuccess()
                        {
                            ToastUtils.showGlobalTipsToast("医生拒绝");
                        }
                        @Override
                        public void onError(int errorCode, String msg)
                        {
                            ToastUtils.showRateLimitedToast(mContext, msg);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_delete:
                // The codes match the button labels set in bindData. Any other code makes the
                // click do nothing.
                if (record.getRelationStatus() == 2)
                {
                    DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                            .setTitle(getString(R.string.purchase_apply_cancel_title))
                            .setMessage(getString(R.string.purchase_apply_cancel_connet))
                            .setConfirmText(getString(R.string.common_submit))
                            .setCancelText(getStringById(R.string.cancel))
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    // Dismisses the confirmation dialog first, then shows a
                                    // loading dialog that both callbacks dismiss.
                                    DialogHelper.getInstance().resetDialogs();
                                    DialogHelper.getInstance().showLoading(PurchaseDetailsActivity.this);
                                    LogicServices.getInstance().getPurchaseManager().unbindDoctor(record.getDoctor().getId(), new UnbindDoctorCallback() {
                                        @Override
                                        public void onSuccess()
                                        {
                                            DialogHelper.getInstance().resetDialogs();
                                            ToastUtils.showGlobalTipsToast(getStringById(R.string.purchase_success_cancel));
                                            // RESULT_OK tells MyPurchaseActivity, which started
                                            // this screen with request code 100, to fetch the list
                                            // again.
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onError(int errorCode, String msg)
                                        {
                                            // On failure no result is set and the screen stays
                                            // open, so the list is not refreshed.
                                            DialogHelper.getInstance().resetDialogs();
                                            ToastUtils.showRateLimitedToast(mContext, msg);
                                        }
                                    });
                                }
                            })
                            .build());
                }
                else if (record.getRelationStatus() == 3)
                {
                    // Code 3 binds again with no confirmation dialog and no loading dialog shown
                    // first.
                    LogicServices.getInstance().getPurchaseManager().bindDoctor(record.getDoctor().getId(), new BindDoctorCallback() {
                        @Override
                        public void onSuccess()
                        {
                            DialogHelper.getInstance().resetDialogs();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onError(int errorCode, String msg)
                        {
                            DialogHelper.getInstance().resetDialogs();
                            ToastUtils.showRateLimitedToast(mContext, msg);
                        }
                    });
                }
                else if (record.getRelationStatus() == 4)
                {
                    // The message formats the doctor's name into the string resource. Success
                    // shows a different toast from cancelling but returns the same RESULT_OK.
                    DialogHelper.getInstance().showBuiltDialog(new DialogConfig.Builder(mContext)
                            .setTitle(getString(R.string.purchase_unbind))
                            .setMessage(getString(R.string.purchase_unbind_content, record.getDoctor().getName()))
                            .setConfirmText(getString(R.string.common_submit))
                            .setCancelText(getStringById(R.string.cancel))
                            .setConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v)
                                {
                                    DialogHelper.getInstance().resetDialogs();
                                    DialogHelper.getInstance().showLoading(PurchaseDetailsActivity.this);
                                    LogicServices.getInstance().getPurchaseManager().unbindDoctor(record.getDoctor().getId(), new UnbindDoctorCallback() {
                                        @Override
                                        public void onSuccess()
                                        {
                                            DialogHelper.getInstance().resetDialogs();
                                            ToastUtils.showGlobalTipsToast(getStringById(R.string.purchase_success_unbind));
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onError(int errorCode, String msg)
                                        {
                                            DialogHelper.getInstance().resetDialogs();
                                            ToastUtils.showRateLimitedToast(mContext, msg);
                                        }
                                    });
                                }
                            })
                            .build());
                }
                break;
        }
    }

    private void bindData()
    {
        // A missing record, or a record without a doctor, closes the screen before any view is
        // filled, since every label and action below reads the doctor.
        record = (PurchaseRecord) getIntent().getSerializableExtra("record_id");
        if (record == null)
        {
            finish();
            return;
        }
        DoctorBean bean = record.getDoctor();
        if (bean == null)
        {
            finish();
            return;
        }
        nameView.setText(bean.getName());
        // Department and title are joined with two spaces; a null part appears as the text "null"
        // through string concatenation.
        jobView.setText(bean.getDepartmentName() + "  " + bean.getTitle());
        companyView.setText(bean.getHospitalName());
        ImageLoader.getInstance().displayImage(bean.getHeadimgurl(), avatarView);
        // Only codes 2, 3 and 4 set the status text, its colour and the button label. Any other
        // code keeps the layout's defaults, and onClick then ignores the button.
        switch (record.getRelationStatus())
        {
            case 2:
                statusView.setText(R.string.purchase_status_applying);
                statusView.setTextColor(getColorById(R.color.color_text_blue));
                deleteView.setText(R.string.purchase_apply_cancel);
                break;
            case 3:
                statusView.setText(R.string.purchase_status_refuse);
                statusView.setTextColor(getColorById(R.color.color_text_red));
                deleteView.setText(R.string.purchase_reapply);
                break;
            case 4:
                statusView.setText(R.string.purchase_status_bind);
                statusView.setTextColor(getColorById(R.color.color_text_minor));
                deleteView.setText(R.string.purchase_unbind);
                break;
        }
    }
}
