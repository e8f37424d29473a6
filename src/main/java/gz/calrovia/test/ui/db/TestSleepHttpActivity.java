/*
 * A test screen that reads the shared sleep manager and the sleep origin and result stores when
 * the activity object is built, then calls initSleepData from onCreate; it registers as the
 * receiver for sleep events and sleep-result callbacks.
 */
package gz.calrovia.test.ui.db;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.manager.SleepManager;
import com.calrovia.component.sleep.manager.SleepEventListener;
import com.calrovia.component.sleep.manager.SleepResultGetListener;
import com.calrovia.component.sleep.persistence.SleepAnalysisResultStore;
import com.calrovia.component.sleep.persistence.SleepDataStore;
import com.calrovia.component.sleep.persistence.SleepDatabaseManager;

import gz.calrovia.weidong.logic.LogicServices;

public class TestSleepHttpActivity extends AppCompatActivity implements SleepEventListener, SleepResultGetListener {

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these
     * singletons must already be set up by then.
     */
    SleepManager sleepManager = LogicServices.getInstance().getSleepManager();
    SleepDataStore sleepConfig = SleepDatabaseManager.getInstance().getOriginStore();
    SleepAnalysisResultStore sleepDataProcessor = SleepDatabaseManager.getInstance().getResultStore();

    long pollInterval = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the activity's base setup is done before any sleep
        // data work.
        initSleepData();
    }


    public void initSleepData() {
    }

    @Override
    public void OnGetSleepResultSucceed(SleepResultModule sleepResultModule) {

    }

    @Override
    public void OnGetSleepResultFail(int i, String s) {

    }
}
