/*
 * Shows the current address from the shared location manager and lets a tap open SelectPOIActivity
 * with the last fix. The activity registers itself as observer and requests a location in
 * onCreate. It stores address, coordinates and city code on each success, and it unregisters in
 * onDestroy so the manager no longer holds a destroyed activity.
 */
package gz.calrovia.test.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.location.LocationObserver;
import gz.calrovia.weidong.ui.activity.location.SelectPOIActivity;

public class TestLocationActivity extends Activity implements LocationObserver {
    private TextView addressView;


    /**
     * Both keep their initial values until the first onLocationSuccess, so a tap before then
     * passes those initial values as extras.
     */
    private LatLonPoint lastLatLonPoint = null;
    private String cityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_location);

        addressView = (TextView) findViewById(R.id.tv_address);
        LogicServices.getInstance().getLocationManager().addLocationObserver(this);
        LogicServices.getInstance().getLocationManager().requestCurrentLocation();

    }

    @Override
    protected void onDestroy() {
        LogicServices.getInstance().getLocationManager().removerLocationObserver(this);
        super.onDestroy();
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        String address = location.getAddress();
        addressView.setText(address);
        // Each success overwrites the previous fix, so the POI screen receives the latest one
        // stored.
        lastLatLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        cityCode = location.getCityCode();

    }

    @Override
    public void onLocationFailure(int errorCode, String message) {

    }


    public void onClickAddress(View v){

        Intent intent = new Intent(this, SelectPOIActivity.class);
        intent.putExtra("location", lastLatLonPoint);
        intent.putExtra("citycode", cityCode);
        startActivity(intent);
    }
}
