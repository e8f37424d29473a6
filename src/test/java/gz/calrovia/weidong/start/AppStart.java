package gz.calrovia.weidong.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start on its host here (Robolectric): a new user's way through the real Application
 * (Journey: consent, guide, login, SMS-code registration, profile, main screen); prints each screen's
 * class and visible texts and saves a screenshot under target/start/. run() follows, from the
 * launcher, each activity that the app itself starts, without a user.
 * README: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static final int MAX_SCREENS = 20;

    @Test
    public void start() throws Exception {
        // as a new user goes: consent, guide, login, SMS-code registration, profile, main screen
        Journey.OPENED.clear();
        Journey.registerNewUser();
        File dir = new File("target/start");
        dir.mkdirs();
        for (int i = 0; i < Journey.OPENED.size(); i++) {
            Activity screen = Journey.OPENED.get(i);
            show(i + 1, screen.getClass().getSimpleName(), screen.getWindow().getDecorView(), dir);
        }
    }

    /** Runs the start and returns the activities it went through, in order. */
    public static List<Activity> run(Application app) throws Exception {
        gz.calrovia.server.CalroviaServer.startInBackground(); // the backend stand-in (stubs/), unless one already listens
        List<Activity> screens = new ArrayList<>();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            System.out.println("[start] the manifest names no launcher activity");
            return screens;
        }
        File dir = new File("target/start");
        dir.mkdirs();
        while (intent != null && screens.size() < MAX_SCREENS) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            screens.add(activity);
            show(screens.size(), cls.getSimpleName(), activity.getWindow().getDecorView(), dir);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                show(screens.size(), cls.getSimpleName() + "-dialog", dialog.getWindow().getDecorView(), dir);
            }
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("[start] leaves the app: " + intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return screens;
    }

    static void show(int n, String name, View root, File dir) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("[start] screen " + n + ": " + name + " " + texts);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", n, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
