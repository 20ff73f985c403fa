/*
 * Walks the app screen by screen under Robolectric, starting from the activity the manifest marks
 * as launcher. Each step waits until the current activity has started another one, then builds
 * that one, and stops once it reaches MelonMainActivity. waitFor and followStartedActivity come
 * from MelonTestBase and carry all the waiting. The screenshot depends on NATIVE graphics mode, so
 * that views really render, and on the fixed 360x640 dp xhdpi qualifiers, which set the root
 * view's pixel size.
 */
package melon.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import melon.android.ui.activity.GuideActivity;
import melon.android.ui.activity.MelonMainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): plays Android's part for the app. It starts the backend stand-in,
 * launches the manifest's MAIN/LAUNCHER activity, starts each activity the app asks for, answers
 * the permission prompt as a user allowing it, taps "enter" on the first-run guide, and runs the
 * main looper until the home tab shows goods from the stand-in; then prints the screens passed and
 * the main screen's visible texts and saves a screenshot. Not a test: the default test run skips it.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends MelonTestBase {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these before launch means the app's permission checks pass without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launcher activity is looked up in the manifest at run time rather than named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the loop reads them.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder passed = new StringBuilder(screen.getClass().getSimpleName());
        while (!(screen instanceof MelonMainActivity)) {
            Activity current = screen;
            // A one-element array lets the lambda hand back the next activity, because locals
            // captured by a lambda must be effectively final.
            Activity[] next = new Activity[1];
            waitFor("the screen after " + current.getClass().getSimpleName(), () -> {
                // The guide screen is left through its enter button. The isFinishing check stops
                // further clicks once the first click has closed the guide.
                if (current instanceof GuideActivity && !current.isFinishing()) {
                    current.findViewById(R.id.btn_guide_enter).performClick();
                }
                // A non-null answer ends the wait and becomes the next screen in the walk.
                next[0] = followStartedActivity(current);
                return next[0] != null;
            });
            screen = next[0];
            passed.append(" -> ").append(screen.getClass().getSimpleName());
        }
        View root = screen.getWindow().getDecorView();
        // The home tab counts as loaded as soon as any visible text equals one of these goods
        // names.
        java.util.Set<String> names = goodsNames();
        waitFor("goods on the home tab", () -> visibleTexts(root).stream().anyMatch(names::contains));
        System.out.println("screens: " + passed);
        List<String> texts = visibleTexts(root);
        System.out.println("main screen texts: " + String.join(" | ", texts));
        // The bitmap takes the decor view's laid-out size; with these qualifiers the screen is
        // 720x1280 px.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the test run's working directory. The target folder
        // must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/melon-main.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/melon-main.png");
    }
}
