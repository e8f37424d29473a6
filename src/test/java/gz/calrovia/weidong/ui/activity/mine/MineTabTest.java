package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.myservice.MyPurchaseActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.AlispBindActivity;
import gz.calrovia.weidong.ui.activity.mine.apps.TaobaoBindActivity;
import gz.calrovia.weidong.ui.fragment.main.MineFragment;

/** Job 17: the signed-in main screen's Mine tab opens each page from its item. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void mineTabItemsOpenTheirPages() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        assertTrue(Journey.openMineTab(main) instanceof MineFragment);
        View root = main.fragments[3].getView();
        Object[][] items = {
                {R.id.fm_feedback, FeedbackActivity.class},
                {R.id.ll_service, MyPurchaseActivity.class},
                {R.id.rl_third_part, ThirdPartSyncActivity.class},
                {R.id.rlTaobaoRank, TaobaoBindActivity.class},
                {R.id.rlAlisp, AlispBindActivity.class},
                {R.id.fm_setting, SettingActivity.class},
                {R.id.fm_userInfo, PersonalInfoActivity.class},
        };
        for (Object[] item : items) {
            root.findViewById((Integer) item[0]).performClick();
            assertEquals(((Class<?>) item[1]).getName(), Journey.next(main).getComponent().getClassName());
        }
    }
}
