package gz.calrovia.weidong.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.utils.PreferenceUtils;

/**
 * 引导页: the swipeable guide pages (GuidePagerAdapter). The last page's button opens the main
 * screen or the login screen and closes the guide.
 */
public class GuideActivity extends BaseActivity {

    private static final String EXTRA_FROM_SETTING = "from_setting";
    private static final String EXTRA_USER_GUIDE = "user_guide";

    /**
     * @param fromSetting true when opened again from the app's settings, not at start
     * @param userGuide   true for the guide shown to a user who is not logged in yet; showing it
     *                    marks it as seen
     */
    public static Intent createIntent(Context context, boolean fromSetting, boolean userGuide) {
        return new Intent(context, GuideActivity.class)
                .putExtra(EXTRA_FROM_SETTING, fromSetting)
                .putExtra(EXTRA_USER_GUIDE, userGuide);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNeedBaseCommon = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        if (getIntent().getBooleanExtra(EXTRA_USER_GUIDE, false)) {
            PreferenceUtils.setGuideRequired(false);
        }
    }

    @Override
    protected void setPageId() {
        pageId = "guide_page";
    }
}
