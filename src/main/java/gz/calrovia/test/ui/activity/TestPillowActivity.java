/*
 * Test screen whose four buttons all route to click, which picks an action by view id. The actions
 * are: start a pillow data sync through the sleep manager, open the detail page of the first bound
 * pillow, run a direct PillowManager sync and log what comes back, or upload pillow sleep data
 * right away. Each branch returns after acting, so one click runs at most one action.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.third.pillow.PillowCallback;
import com.calrovia.component.devicemanager.third.pillow.PillowData;
import com.calrovia.component.devicemanager.third.pillow.PillowManager;
import com.calrovia.logger.Logger;
import com.pelrerex.sdk.p200a.domain.HistoryData;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.fragment.main.manager.HomeDataSyncManager;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

public class TestPillowActivity extends Activity {


    /**
     * Factory for callers that start this screen; the intent carries no extras.
     */
    public static Intent createIntent(Context context){
        return new Intent(context,TestPillowActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_pillow);
    }

    public void click(View view){

      // Fetched before the id checks, so it is read even for the test and upload buttons, which
      // don't use it.
      List<Device> devices = HomeDataSyncManager.getInstance().getPillowDevice();
      if (view.getId() == R.id.btn_test){
          LogicServices.getInstance().getSleepManager().syncPillowData();
          return;
      }

      if (view.getId() == R.id.btn_details){
          // A null or empty device list stops here with a toast and a log line, before
          // devices.get(0) is reached.
          if (devices == null || devices.isEmpty()){
              showToast("当前未绑定枕头设备");
              Logger.info("当前未绑定枕头设备");
              return;
          }

          startActivity(DeviceBindUtils.createDetailIntent(this,devices.get(0)));
          return;
      }

      if (view.getId() == R.id.btn_sync){
          if (devices == null || devices.isEmpty()){
              showToast("当前未绑定枕头设备");
              Logger.info("当前未绑定枕头设备");
              return;
          }
          // With several bound pillows, only the first one is used.
          Device device = devices.get(0);
          Logger.json(device);
          // The sync window runs from 0 to now in whole seconds: milliseconds divided by 1000 and
          // truncated, so 12,345 ms gives 12.
          long end = System.currentTimeMillis()/1000;
          PillowManager.getInstance()
                  .startSync(device,0,end, new PillowCallback() {
              @Override
              public void onSuccess(PillowData data) {
                  // Null data or a null history list is skipped, so a success without data logs
                  // nothing.
                  if (data != null){
                      Logger.tag("pillow").infoJoined("pillow onResult battery: ",data.getBattery());
                      List<HistoryData> historyDataList = data.getHistory();
                      if (historyDataList != null){
                          Logger.tag("pillow").infoJoined("pillow onResult size: ",historyDataList.size());
                          for (HistoryData historyData:historyDataList){
                              Logger.tag("pillow").infoJoined("pillow onResult item: ",historyData);
                          }
                      }
                  }
              }

              @Override
              public void onFail(String s) {
                Logger.infoJoined("pillow onFail" + s);
              }
          });
          return;
      }

      if (view.getId() == R.id.btn_upload){
          LogicServices.getInstance().getSleepManager().uploadPillowSleepOriginImmediately();
      }

    }

    private void showToast(String text){
        ToastUtils.showCachedGroupToast(this,text);
    }


}
