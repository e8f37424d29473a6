/*
 * Debug screen that inserts a test aerobic-capacity record from a typed distance and a picked date
 * and time. The button handler validates both inputs and builds a Calendar from the pickers. It
 * then passes the distance and the converted time to AerobicsManager.addTestAerobicsRecord and
 * closes the screen.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.aerobic.manager.AerobicsManager;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.Calendar;

public class DebugAerobicsActivity extends BaseActivity {

    private CheckBox enableCheck;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private EditText distanceInput;

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_Title("有氧能力调试界面");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.debug_aerobics);
        enableCheck = (CheckBox) findViewById(R.id.checkBox);
        distanceInput = (EditText) findViewById(R.id.etDistance);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty, unparseable and too-small distances all show the same toast and stop
                // here.
                if (TextUtils.isEmpty(distanceInput.getText())) {
                    ToastUtils.showGlobalTipsToast("距离太少");
                    return;
                }
                float distance;
                try {
                    distance = Float.parseFloat(distanceInput.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.showGlobalTipsToast("距离太少");
                    return;
                }
                // Only distances above 10 pass; a value of exactly 10 is rejected.
                if (distance <= 10) {
                    ToastUtils.showGlobalTipsToast("距离太少");
                    return;
                }
                int year = datePicker.getYear();
                int month = datePicker.getMonth();
                int day = datePicker.getDayOfMonth();
                int hour = timePicker.getCurrentHour();
                int minutes = timePicker.getCurrentMinute();
                Calendar calendar = Calendar.getInstance();
                // DatePicker months are zero-based, as Calendar.set expects, so none needs
                // adjusting. Seconds and milliseconds are not set and keep the current time's
                // values.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());
                // The chosen time must be more than 12 minutes (720,000 ms) in the past. A time 10
                // minutes ago is rejected, and so is any future time, because it gives a negative
                // difference.
                if (System.currentTimeMillis() - calendar.getTime().getTime() <= 1000 * 60 * 12) {
                    ToastUtils.showGlobalTipsToast("时间相差太小");
                    return;
                }
                // The cast relies on LogicServices handing back an AerobicsManager.
                AerobicsManager aerobicsManager = (AerobicsManager) LogicServices.getInstance()
                        .getAerobicsManager();
                aerobicsManager.addTestAerobicsRecord(distance, DateUtils2.fromMillis(calendar.getTimeInMillis()));
                // Tells the user to open the result screen from the notification bar, then closes
                // this screen.
                ToastUtils.showTextToast("请通过通知栏进入完成界面查看");
                finish();
            }
        });
    }
}
