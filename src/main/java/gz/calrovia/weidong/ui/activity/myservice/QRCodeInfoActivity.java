/*
 * Shows a doctor's profile from a PurchaseRecord passed in the intent and lets the user ask to
 * bind to that doctor. onCreate inflates the layout and looks up the views, then loadRecord reads
 * the record and fills in the name, department and title, hospital and avatar; it finishes at once
 * if the record or its doctor is missing. Tapping the bind button opens a confirm dialog, and
 * confirming shows a loading dialog and calls the purchase manager's bindDoctor with the doctor
 * id. On success the record's relation status becomes 2 and the details page replaces this one; on
 * error the message appears as a toast.
 */
package gz.calrovia.weidong.ui.activity.myservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.purchase.callback.BindDoctorCallback;
import gz.calrovia.weidong.logic.purchase.manager.DoctorBean;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

public class QRCodeInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameView;
    private TextView jobView;
    private TextView companyView;
    private RoundedImageView avatarView;
    private TextView bindButton;
    private PurchaseRecord purchaseRecord;

    /**
     * Puts the record in as a Serializable extra under "record_id", the key that loadRecord reads
     * back.
     */
    public static Intent newIntent(Context context, PurchaseRecord record) {
        Intent intent = new Intent(context, QRCodeInfoActivity.class).putExtra("record_id", record);
        return intent;
    }

    @Override
    protected void setPageId() {
        pageId = "QRCodeInfoPageShow";
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.purchase_doctor_title);
        setHeader_LeftTextColor(getColorById(R.color.normal_text_color));
        setHeader_Title_Color(getColorById(R.color.normal_text_color));
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_purchase_qrcode_info);
        // bindViews must run first because loadRecord writes into the views it looks up.
        bindViews();
        loadRecord();
    }

    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        jobView = (TextView) findViewById(R.id.tv_job);
        companyView = (TextView) findViewById(R.id.tv_company);
        avatarView = (RoundedImageView) findViewById(R.id.iv_icon);
        bindButton = (TextView) findViewById(R.id.tv_bind);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bind:
                // The message embeds the doctor's name; loadRecord has already closed the page if
                // the record or its doctor was null.
                DialogHelper.getInstance().showBuiltDialog(
                        new DialogConfig.Builder(mContext).setTitle(getString(R.string.purchase_bind))
                                .setMessage(getString(R.string.purchase_bind_content, purchaseRecord.getDoctor().getName()))
                                .setConfirmText(getString(R.string.common_submit))
                                .setCancelText(getStringById(R.string.cancel)).setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // resetDialogs is called on confirm, on success and on error, so
                                // the loading dialog shown next is cleared whichever way
                                // bindDoctor returns.
                                DialogHelper.getInstance().resetDialogs();
                                DialogHelper.getInstance().showLoading(QRCodeInfoActivity.this);
                                LogicServices.getInstance().getPurchaseManager().bindDoctor(purchaseRecord.getDoctor().getId(), new BindDoctorCallback() {
                                    @Override
                                    public void onSuccess() {
                                        DialogHelper.getInstance().resetDialogs();
                                        // Status 2 is the value that PurchaseRecordAdapter labels
                                        // with purchase_status_applying, so the details page
                                        // receives the record in that state.
                                        purchaseRecord.setRelationStatus(2);
                                        startActivity(PurchaseDetailsActivity.createIntent(mContext, purchaseRecord));
                                        // Finishing after starting the details page takes this
                                        // page off the back stack.
                                        finish();
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        DialogHelper.getInstance().resetDialogs();
                                        ToastUtils.showRateLimitedToast(mContext, message);
                                    }
                                });
                            }
                        })
                                .build());
                break;
            default:
                break;
        }
    }

    private void loadRecord() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent, and the page then closes
        // before any view is filled.
        purchaseRecord = (PurchaseRecord) intent.getSerializableExtra("record_id");
        if (null == purchaseRecord) {
            finish();
            return;
        }
        final DoctorBean doctor = purchaseRecord.getDoctor();
        if (null == doctor) {
            finish();
            return;
        }
        nameView.setText(doctor.getName());
        jobView.setText(doctor.getDepartmentName() + "  " + doctor.getTitle());
        companyView.setText(doctor.getHospitalName());
        // Universal Image Loader fetches the avatar from the doctor's head image URL
        // asynchronously.
        ImageLoader.getInstance().displayImage(doctor.getHeadimgurl(), avatarView);
    }

}
