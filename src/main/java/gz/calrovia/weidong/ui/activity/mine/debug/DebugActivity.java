package gz.calrovia.weidong.ui.activity.mine.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import gz.calrovia.weidong.ui.activity.base.BaseActivity;

/**
 * Entry of the debug screens (one button per debug page of this package), with the helpers the
 * debug tools share: sending a dump file to another app and reading a test asset.
 */
public class DebugActivity extends BaseDebugActivity {

    /**
     * Label and class name of each debug page; pages left out of the build get no button.
     * DebugA6WeightActivity is not here: it needs the scale's deviceId, which the scale's device
     * page (DeviceMelodyActivity) passes.
     */
    private static final String[][] PAGES = {
            {"A6", "DebugA6Activity"},
            {"Aerobics", "DebugAerobicsActivity"},
            {"ECG", "DebugEcgActivity"},
            {"Exercise program", "DebugExerciseProgramActivity"},
            {"Heart rate chart", "DebugHeartRateChartActivity"},
            {"Native", "DebugNativeActivity"},
            {"Sleep", "DebugSleepActivity"},
            {"UI", "DebugUIActivity"},
            {"Valid sport", "DebugValidSportActivity"},
            {"Weight param", "DebugWeightParamActivity"},
            {"Weight param (self)", "DebugWeightParamSelfActivity"},
            {"Permissions", "PermissionCheckActivity"},
    };

    private final Map<String, Class<?>> pages = new LinkedHashMap<>();

    @Override
    protected void initContent() {
        for (String[] page : PAGES) {
            try {
                pages.put(page[0], Class.forName(DebugActivity.class.getPackage().getName() + "." + page[1]));
            } catch (ClassNotFoundException ignored) {
            }
        }
        addButtons(pages.keySet().toArray(new String[0]));
    }

    @Override
    public void onClick(String tag) {
        startActivity(new Intent(mContext, pages.get(tag)));
    }

    /** Offers the file to the apps that take a shared file (mail, chat ...). Nothing without an activity. */
    public static void shareFileFromActivity(File file, Activity activity) {
        if (activity == null || file == null || !file.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, BaseActivity.getFileProviderName(activity), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, file.getName()));
    }

    /** The text of an asset, lines joined with '\n'; null when it cannot be read. */
    public static String readAssetFile(AssetManager assets, String name) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(name), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }
}
