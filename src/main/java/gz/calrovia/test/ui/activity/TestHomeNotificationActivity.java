package gz.calrovia.test.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * Test screen for home notifications with nine buttons, all using this activity as click listener.
 * `onClick` acts only on the weight and weather buttons. Weight asks the home notification manager
 * to sync a weight notification; weather syncs a weather notification with fixed text. Clicks on
 * any other button fail both id checks and do nothing.
 */
public class TestHomeNotificationActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initHeader() {
        setHeader_Title("运营通知测试");
    }

    @Override
    protected void setPageId() {

    }

    private Button normalButton;
    private Button weightButton;
    private Button weatherButton;

    private Button bigBannerButton;
    private Button bannerWeatherButton;
    private Button bannerAppUpdateButton;
    private Button bannerPrescriptionButton;
    private Button bannerBindButton;
    private Button bannerSportButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_test_home_message);
        bindViews();
    }

    /**
     * Each id must exist in the layout. Otherwise `findViewById` returns null and the
     * `setOnClickListener` call that follows throws.
     */
    private void bindViews() {
        normalButton = (Button) findViewById(R.id.btnNormal);
        normalButton.setOnClickListener(this);
        weightButton = (Button) findViewById(R.id.btnWeight);
        weightButton.setOnClickListener(this);
        weatherButton = (Button) findViewById(R.id.btnWeather);
        weatherButton.setOnClickListener(this);

        bigBannerButton = (Button) findViewById(R.id.btnBigBanner);
        bannerWeatherButton = (Button) findViewById(R.id.btnBannerWeather);
        bannerAppUpdateButton = (Button) findViewById(R.id.btnBannerAppUpdate);
        bannerPrescriptionButton = (Button) findViewById(R.id.btnBannerPrescription);
        bannerBindButton = (Button) findViewById(R.id.btnBannerBind);
        bannerSportButton = (Button) findViewById(R.id.btnBannerSport);
        bigBannerButton.setOnClickListener(this);
        bannerWeatherButton.setOnClickListener(this);
        bannerAppUpdateButton.setOnClickListener(this);
        bannerPrescriptionButton.setOnClickListener(this);
        bannerBindButton.setOnClickListener(this);
        bannerSportButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The id is compared in an if/else chain, so one click triggers at most one sync.
        if (view.getId() == R.id.btnWeight) {
            LogicServices.getInstance().getHomeNotificationManager().syncWeightNotification();
        } else if (view.getId() == R.id.btnWeather) {
            // The fixed text is passed to the manager unchanged as the notification content.
            String content = "你已经37天没有运动了，今天天气不错，假的，今天非常大雨，别出外，留在公司加班";
            LogicServices.getInstance().getHomeNotificationManager().syncWeatherNotification(content);
        }
    }
}
