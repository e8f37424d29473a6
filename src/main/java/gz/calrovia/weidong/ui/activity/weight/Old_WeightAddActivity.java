/*
 * Shows the add-weight layout under a blue header with a back icon. In onCreate it reads the
 * banner the banner manager already has cached, then asks that manager for the weight banner,
 * passing this activity as the callback.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.graphics.Color;
import android.os.Bundle;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.banner.manager.BannerCallback;
import gz.calrovia.weidong.logic.banner.module.BannerInfo;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

@Deprecated
public class Old_WeightAddActivity extends BaseActivity implements BannerCallback {

    /**
     * Cached banner as returned by the banner manager, read once during onCreate.
     */
    private BannerInfo cacheBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_add);

        cacheBanner = AppLogic.getInstance().getBannerManager().getCacheBanner();
        // This activity is the BannerCallback, and onBannerReceived does nothing with the banner
        // it gets.
        AppLogic.getInstance().getBannerManager().getWeightBanner(this);
    }


    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.blue_title);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.add_weight);
        setHeader_Title_Color(Color.WHITE);
    }


    // ///////////////
    //体重banner相关方法
    // //////////////
    @Override
    public void onBannerReceived(BannerInfo bannerInfo) {
    }


}
