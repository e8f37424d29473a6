/*
 * Delete-prescription screen with four reason checkboxes, whose checked states one shared listener
 * copies into boolean fields. The commit button shows a fixed toast text and reads none of those
 * fields.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

/**
 * 删除处方页面
 */
public class DeletePrescriptionsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox reasonOneBox;//原因1
    private CheckBox reasonTwoBox;//原因2
    private CheckBox reasonThreeBox;//原因3
    private CheckBox reasonFourBox;//原因4
    private Button commitButton;//提交按钮

    /**
     * These start false and change only through onCheckedChanged. A box already checked before its
     * listener is attached is not reflected, because attaching a listener does not fire it.
     */
    private boolean reasonOneChecked;//是否选中1
    private boolean reasonTwoChecked;//是否选中2
    private boolean reasonThreeChecked;//是否选中3
    private boolean reasonFourChecked;//是否选中4

    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.delete_prescription));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_prescription_delete);
        initViews();
    }

    private void initViews() {
        reasonOneBox = (CheckBox) findViewById(R.id.cb_reason_one);
        reasonTwoBox = (CheckBox) findViewById(R.id.cb_reason_two);
        reasonThreeBox = (CheckBox) findViewById(R.id.cb_reason_three);
        reasonFourBox = (CheckBox) findViewById(R.id.cb_reason_four);
        // One listener serves all four boxes; onCheckedChanged tells them apart by view id.
        reasonOneBox.setOnCheckedChangeListener(this);
        reasonTwoBox.setOnCheckedChangeListener(this);
        reasonThreeBox.setOnCheckedChangeListener(this);
        reasonFourBox.setOnCheckedChangeListener(this);

        commitButton = (Button) findViewById(R.id.btn_delete_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("btn_delete_commit_click");
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids other than the four reason boxes match no case and change nothing.
        switch (buttonView.getId()) {
            case R.id.cb_reason_one:
                // The ternary stores isChecked unchanged; the same holds for the cases below.
                reasonOneChecked = isChecked ? true : false;
                break;
            case R.id.cb_reason_two:
                reasonTwoChecked = isChecked ? true : false;
                break;
            case R.id.cb_reason_three:
                reasonThreeChecked = isChecked ? true : false;
                break;
            case R.id.cb_reason_four:
                reasonFourChecked = isChecked ? true : false;
                break;
        }
    }
}
