package gz.calrovia.weidong.ui.activity.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calrovia.component.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.weight.bodyround.BodyRoundSelectActivity;

/** Job 43: girth values picked on the select screen are saved through the server and kept as the user's latest record. */
@RunWith(RobolectricTestRunner.class)
public class WeightBodyGirthAddActivityTest {

    @Test
    public void aGirthRecordIsStoredAndShownAsTheLastOne() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        assertNull(LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(userId));

        WeightBodyGirthAddActivity add = Robolectric.buildActivity(WeightBodyGirthAddActivity.class).setup().get();
        assertEquals(View.GONE, add.findViewById(R.id.tvLastBodyGirthTime).getVisibility());
        add.findViewById(R.id.layout_right).performClick();
        assertFalse(add.isFinishing());

        add.findViewById(R.id.rlUnInputItem).performClick();
        Intent select = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(BodyRoundSelectActivity.class.getName(), select.getComponent().getClassName());
        BodyRound picked = new BodyRound();
        picked.setWaistCircumference(80);
        picked.setHipCircumference(95);
        picked.setChestCircumference(90);
        shadowOf(add).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("bodyRound", picked));
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_right).getVisibility());

        add.findViewById(R.id.layout_right).performClick();
        Journey.until("the record is saved", add::isFinishing);
        BodyRound stored = LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(userId);
        assertNotNull(stored);
        assertEquals(80, stored.getWaistCircumference(), 0.01);
        assertEquals(80 / 95.0, stored.getWaistHipRate(), 0.001);
        assertTrue(stored.getId() > 0);
    }
}
