/*
 * Base of every test class. It owns the one server per JVM and the helpers that poll the main
 * looper, follow a started activity, read the catalogue's goods names and gather shown texts.
 * startBackend runs before each test but starts the server only once, so every test class shares
 * the server and its URL.
 */
package melon.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MelonStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start command: one backend stand-in per JVM on a free localhost
 * port, reached through melon.api.url, and a main looper driven until a condition holds (results
 * posted from Schedulers.io() arrive only when the paused looper is idled).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MelonTestBase {
    /**
     * Static, so it outlives each test instance; HomeTest reassigns it when it restarts the server
     * on the same port.
     */
    protected static MelonStubServer server;

    @Before
    public void startBackend() {
        // Port 0 lets the server pick a free port. The property is set only here, so any restart
        // must reuse that port.
        if (server == null) {
            server = MelonStubServer.start(0);
            System.setProperty("melon.api.url", server.baseUrl());
        }
    }

    /**
     * Runs the main looper until cond holds, waiting for the stand-in's answers; the looper's clock
     * moves on with the time waited, so delayed messages come due.
     */
    public static void waitFor(String what, BooleanSupplier cond) {
        // Each round idles the looper 20 ms and then sleeps 20 ms of real time, giving up after 15
        // s of wall time. The condition is checked after each idle and before the timeout check,
        // so a condition met in the last round still passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the given activity asked Android to start, as Android would. */
    public static Activity followStartedActivity(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed once. Implicit intents without a component give null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, as a real start would.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The goods names of the stand-in's catalogue. */
    public static Set<String> goodsNames() throws IOException {
        Set<String> names = new HashSet<>();
        try (InputStream in = MelonStubServer.class.getResourceAsStream("catalogue.json")) {
            // Reads at most 1 MiB (1 << 20 = 1048576 bytes). Once the buffer is full the remaining
            // length is 0, read returns 0 and the loop ends, just as it does at end of stream with
            // -1.
            byte[] data = new byte[1 << 20];
            int length = 0;
            for (int n; (n = in.read(data, length, data.length - length)) > 0; ) {
                length += n;
            }
            // Each goods_name string value is taken from the raw JSON text by the pattern, and
            // names that repeat collapse into one entry of the set.
            Matcher m = Pattern.compile("\"goods_name\"\\s*:\\s*\"([^\"]+)\"").matcher(new String(data, 0, length, StandardCharsets.UTF_8));
            while (m.find()) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    /** The texts of the TextViews that are shown under root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so the walk stops there; TextViews
        // with empty text are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
