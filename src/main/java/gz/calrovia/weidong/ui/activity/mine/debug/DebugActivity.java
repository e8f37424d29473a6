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

    private final Map<String, Class<?>> pages = new LinkedHashMap<>();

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
