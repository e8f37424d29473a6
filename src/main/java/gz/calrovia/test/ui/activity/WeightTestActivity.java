/*
 * Builds a sample user with a fixed ID, sex, height and birthday, derives a weight record for 66.5
 * through WeightUtil.createRecord, and prints it to standard output while showing the bone tips
 * layout.
 */
package gz.calrovia.test.ui.activity;

import android.os.Bundle;

import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.WeightUtil;

import java.util.Date;

public class WeightTestActivity extends BaseActivity {


    @Override
    protected void initHeader() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCenterView(R.layout.weight_tips_bone);
        User user = new User();
        user.setClientId("c");
        user.setId(10001L);
        user.setSex(1);
        user.setHeight(170.0);
        // This Date constructor takes the year minus 1900 and a month counted from zero. 06 and 07
        // are octal literals equal to 6 and 7, and a digit of 8 or 9 after the leading zero would
        // not compile.
        user.setBirthday(new Date(1994 - 1900,06,07));

        WeightRecord record = WeightUtil.createRecord(user, 66.5);
        System.out.println(record);
    }

    public static void test() {

    }

    @Override
    protected void setPageId() {

    }
}
