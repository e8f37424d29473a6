package gz.calrovia.weidong.home;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.calrovia.common.PreferenceUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.EquivalentStepSwitchActivity;
import gz.calrovia.weidong.ui.activity.mine.MineActTargetActivity;
import gz.calrovia.weidong.ui.activity.mine.MyTargetActivity;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;

/** The home page jobs, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Switching equivalent steps on (settings screen) is saved by the server before the app keeps it. */
    @Test
    public void equivalentStepsSwitchOn() throws Exception {
        LoggedIn.newUser();
        final EquivalentStepSwitchActivity screen = Robolectric.buildActivity(EquivalentStepSwitchActivity.class,
                EquivalentStepSwitchActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        CheckBox toggle = screen.findViewById(R.id.cbToggle);
        toggle.performClick();
        LoggedIn.waitFor(() -> PreferenceUtil.getIntOrDefault(screen, LSConstant.getEquivalentStepSwitchKey(), 0) == 1);
    }

    private static String text(MainActivityNew main, int id) {
        View root = main.fragments[0] == null ? null : main.fragments[0].getView();
        TextView view = root == null ? null : (TextView) root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    private static String stepText(MainActivityNew main) {
        View root = main.fragments[0].getView();
        TextView step = root == null ? null : (TextView) root.findViewById(R.id.data_block_step);
        return step == null ? null : step.getText().toString();
    }
}
