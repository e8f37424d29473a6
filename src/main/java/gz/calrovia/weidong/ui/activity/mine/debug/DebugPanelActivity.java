package gz.calrovia.weidong.ui.activity.mine.debug;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the debug screens: one button per debug page of this package.
 */
public class DebugPanelActivity extends BaseDebugActivity {

    private final Map<String, Class<?>> pages = new LinkedHashMap<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, DebugPanelActivity.class);
    }

    @Override
    protected void initContent() {
        pages.put("A6", DebugA6Activity.class);
        pages.put("A6 weight", DebugA6WeightActivity.class);
        pages.put("Aerobics", DebugAerobicsActivity.class);
        pages.put("ECG", DebugEcgActivity.class);
        pages.put("Exercise program", DebugExerciseProgramActivity.class);
        pages.put("Heart rate chart", DebugHeartRateChartActivity.class);
        pages.put("Native", DebugNativeActivity.class);
        pages.put("Sleep", DebugSleepActivity.class);
        pages.put("UI", DebugUIActivity.class);
        pages.put("Valid sport", DebugValidSportActivity.class);
        pages.put("Weight param", DebugWeightParamActivity.class);
        pages.put("Weight param (self)", DebugWeightParamSelfActivity.class);
        pages.put("Permissions", PermissionCheckActivity.class);
        addButtons(pages.keySet().toArray(new String[0]));
    }

    @Override
    public void onClick(String tag) {
        startActivity(new Intent(mContext, pages.get(tag)));
    }
}
