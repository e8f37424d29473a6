/*
 * Types a sleep record as level set, device id and UTC seconds, then taps the sleep check. Once
 * the toast reports the write, the origin store must hold a record for that time and level set.
 */
package gz.calrovia.test.ui.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;

@RunWith(RobolectricTestRunner.class)
public class TestWriteBlueHeartActivityTest {

    @Test
    public void theSleepCheckButtonStoresTheEnteredSleepRecord() {
        Activity page = Robolectric.setupActivity(TestWriteBlueHeartActivity.class);
        ((EditText) page.findViewById(R.id.etSleep)).setText("0102,dev1,1700000000");
        page.findViewById(R.id.btnSleepCheck).performClick();
        // Polls until the toast text matches, because the write finishes after the click returns.
        Journey.until("the write is reported", () -> "写入完成".equals(Journey.toastText()));
        // The input's 1700000000 seconds become 1700000000000 ms, formatted by DateUtils2 into the
        // date string the store looks records up by, together with "0102".
        assertNotNull(SleepDatabaseManager.getInstance().getOriginStore()
                .findOriginByDateAndLevelSet(DateUtils2.formatDateTime(1700000000000L), "0102"));
    }
}
