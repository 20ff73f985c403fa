/*
 * Static helpers shared by the Robolectric tests, in two groups. HTTP helpers set up and read
 * users, addresses, cart lines and orders directly at the test server through its form-post JSON
 * envelope. Screen helpers launch and later destroy activities, run the main looper, wait for
 * started intents, toasts and prompts, and find views, rows and bindings. api() posts a form and
 * parses the envelope; data() and the user, address and order helpers build on it and fail the
 * test on any refusal. Launched controllers sit in a static list that closeAll() empties, and the
 * phone counter is static too, so both live for the whole JVM.
 */
package melon.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import melon.android.application.UserPreferences;
import melon.android.binding.TabViewPagerBinding2;
import melon.android.model.MessageEvenWXpayModel;
import melon.android.model.UserModel;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: users and state at the stand-in, started screens, toasts, prompts. */
public final class TestUsers {
    /**
     * Static counter shared by every test in the JVM; newPhone raises it before use, so the first
     * phone ends in 0000001.
     */
    private static int seq;

    private TestUsers() {
    }

    /** A phone number no other test has used in this JVM. */
    public static String newPhone() {
        // Seven zero-padded digits follow "1380": seq 1 gives "13800000001" and seq 42 gives
        // "13800000042".
        return String.format("1380%07d", ++seq);
    }

    /** Posts a form to the stand-in as the app would and answers the envelope. */
    public static JsonObject api(String path, Object... kv) {
        try {
            StringBuilder body = new StringBuilder();
            // kv holds alternating keys and values; an odd count throws once i + 1 runs past the
            // end.
            for (int i = 0; i < kv.length; i += 2) {
                // Only values are URL-encoded, as UTF-8; keys go in as given, and a null value
                // becomes the text "null" through String.valueOf.
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(MelonTestBase.server.baseUrl() + path).openConnection();
            // setDoOutput makes the connection send the form body as a POST.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The "\A" delimiter makes next() read the whole answer as one token; an HTTP error
            // status makes getInputStream throw, which fails the test like any other IOException.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return new Gson().fromJson(in.next(), JsonObject.class);
            }
        } catch (IOException e) {
            // Wrapped in AssertionError so callers need no checked exceptions and any network
            // trouble fails the test.
            throw new AssertionError(e);
        }
    }

    /** The envelope's data, failing on a refusal. */
    public static JsonElement data(String path, Object... kv) {
        JsonObject r = api(path, kv);
        // A status of 0 is the only success; anything else fails with the full envelope in the
        // message.
        if (r.get("status").getAsInt() != 0) {
            throw new AssertionError(path + " refused: " + r);
        }
        return r.get("data");
    }

    /** Signs in at the stand-in by SMS code (signing up a new phone) and answers the user record. */
    public static JsonObject register(String phone) {
        data("user/getsms", "phone", phone);
        // After the code is requested, it is read back from the server for this phone, so signing
        // up needs no real SMS.
        return data("user/register", "phone", phone, "code", MelonTestBase.server.smsCode(phone)).getAsJsonObject();
    }

    /** A new user signed up at the stand-in by SMS code, without logging in. */
    public static UserModel newUser() {
        // Only parsed from the server's record; UserPreferences is left untouched, unlike login().
        return new Gson().fromJson(register(newPhone()), UserModel.class);
    }

    /** A new user, logged in as the login screen leaves it. */
    public static UserModel login() {
        UserModel u = newUser();
        UserPreferences p = UserPreferences.getInstance();
        // All three steps are needed, because RulesTest shows getUser stays null until
        // setLogin(true).
        p.saveUser(u);
        p.setToken(u.getAccess_token());
        p.setLogin(true);
        return u;
    }

    /** Adds an address for the user and answers its id. */
    public static int address(UserModel u, String name, boolean isDefault) {
        // The add call answers no id, so this relies on the new address having the largest
        // address_id in the user's list.
        data("shop/add_user_address", "user_id", u.getUser_id(), "name", name, "user_phone", "13900000000",
                "user_address", name + "路1号", "isDefault", isDefault ? 1 : 0);
        int id = 0;
        for (JsonElement a : addresses(u)) {
            id = Math.max(id, a.getAsJsonObject().get("address_id").getAsInt());
        }
        return id;
    }

    /** The user's addresses at the stand-in. */
    public static JsonArray addresses(UserModel u) {
        return data("shop/get_address_list", "user_id", u.getUser_id()).getAsJsonArray();
    }

    /** The user's cart lines at the stand-in. */
    public static JsonArray cartLines(UserModel u) {
        return data("shop/get_shopcar", "user_id", u.getUser_id()).getAsJsonArray();
    }

    /** Places an order of number x goods at the stand-in and answers its orders_id. */
    public static int order(UserModel u, int addressId, int goodsId, String price, int number) {
        // BigDecimal keeps the price's scale: "29.90" × 1 gives "29.90" and "59.00" × 3 gives
        // "177.00".
        String total = new BigDecimal(price).multiply(BigDecimal.valueOf(number)).toPlainString();
        data("shop/add_order", "user_id", u.getUser_id(), "totalPayment", total, "address_id", addressId, "pay_type", "alipay",
                "goods_list", "[{\"goods_id\":" + goodsId + ",\"number\":" + number + ",\"goods_price\":\"" + price + "\"}]");
        // The new order is taken as the first in the newest-first all-orders list.
        return orderIds(u, 0).get(0);
    }

    /**
     * Every controller that launch built, kept so closeAll can tear them down; only closeAll
     * empties it.
     */
    private static final List<ActivityController<?>> open = new ArrayList<>();

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        open.add(c);
        // setup() takes the activity through create, start and resume before it is returned.
        return c.setup().get();
    }

    /** Destroys the screens a test opened, so their EventBus subscriptions end with the test. */
    public static void closeAll() {
        // Walks newest first so screens started later close before the ones under them; one that
        // throws is skipped and the rest still close.
        for (int i = open.size() - 1; i >= 0; i--) {
            try {
                open.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed
            }
        }
        open.clear();
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static void grant(String... permissions) {
        // Grants on the application's shadow, so later permission checks by any screen pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Clicks tab i of the main screen. */
    public static void tab(Activity main, int i) {
        ((TabViewPagerBinding2) binding(main)).tabIndicator.getChildAt(i).performClick();
    }

    /** The added fragment of the given type, e.g. a tab of the main screen. */
    public static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // Answers the first match in the manager's list; no match fails the test rather than
        // answering null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    /** Presses the back key on a, as Android hands it to the activity; answers whether it was handled. */
    public static boolean back(Activity a) {
        // Only the down event is sent, straight to onKeyDown, with no key-up.
        return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The orders_id of the user's orders of a type (0 all), newest first. */
    public static List<Integer> orderIds(UserModel u, int type) {
        List<Integer> ids = new ArrayList<>();
        // Reads one page of at most 50, so orders beyond the 50 newest are not listed.
        for (JsonElement o : data("shop/get_order_list", "user_id", u.getUser_id(), "orders_type", type, "page_index", 1, "page_size", 50).getAsJsonArray()) {
            ids.add(o.getAsJsonObject().get("orders_id").getAsInt());
        }
        return ids;
    }

    /** The order's detail at the stand-in, or null once it is gone. */
    public static JsonObject orderDetail(int id) {
        JsonObject r = api("shop/get_order_details", "orders_id", id);
        // Any non-zero status, as for a deleted order, answers null instead of failing.
        return r.get("status").getAsInt() == 0 ? r.get("data").getAsJsonObject() : null;
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, intent(type));
    }

    /** Waits for the app to start an activity matching p and answers its intent. */
    public static Intent awaitIntent(String what, Predicate<Intent> p) {
        Intent[] found = new Intent[1];
        MelonTestBase.waitFor(what, () -> {
            // Drains the started-activity queue, so non-matching intents started before the wanted
            // one are dropped. The loop stops at the first match or when the queue is empty, and
            // the poll repeats until something matches.
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                found[0] = p.test(i) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Intent nextStarted() {
        // Takes the next intent off the application's queue of started activities, or null when
        // the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Intent awaitStarted(Class<?> type) {
        // Matches by component class name, so intents without a component never match.
        return awaitIntent(type.getSimpleName() + " started",
                i -> i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()));
    }

    /** Runs the main looper as time passes. */
    public static void later(long ms) {
        // Advances the looper's clock by ms and runs everything scheduled up to then, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The text of the latest toast of this test (ToastUtils shows its text in a custom view), or null. */
    public static String toast() {
        // Only the latest toast counts; an earlier one replaced by another is not seen.
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            // Custom toast views keep their text in title_text; otherwise the toast's plain text
            // is used.
            TextView v = t.getView().findViewById(R.id.title_text);
            if (v != null) {
                return v.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    public static void awaitToast(String text) {
        // The whole text must match exactly.
        MelonTestBase.waitFor("toast " + text, () -> text.equals(toast()));
    }

    public static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    public static boolean shows(Activity a, String text) {
        // Looks through every visible text under the window's decor view.
        return MelonTestBase.visibleTexts(a.getWindow().getDecorView()).contains(text);
    }

    public static void awaitShown(Activity a, String text) {
        MelonTestBase.waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), () -> shows(a, text));
    }

    /** The binding of an activity's content. */
    @SuppressWarnings("unchecked")
    public static <B extends ViewDataBinding> B binding(Activity a) {
        // The content view's first child is the layout root the binding was made for.
        return (B) DataBindingUtil.getBinding(((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The dialog of the prompt fragment (PromptAlertDialog / PromptDialogFragment) shown on a, after waiting for it. */
    public static Dialog prompt(Activity a) {
        Dialog[] d = new Dialog[1];
        MelonTestBase.waitFor("prompt", () -> {
            // The prompt is looked up by the tag "dialog_prompt" on the platform fragment manager,
            // not the support one; the wait goes on until its dialog exists and is showing.
            DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag("dialog_prompt");
            d[0] = f == null ? null : f.getDialog();
            return d[0] != null && d[0].isShowing();
        });
        return d[0];
    }

    /** The message of the prompt shown on a. */
    public static String promptText(Activity a) {
        // The message view is found under the dialog window's decor view.
        return text(prompt(a).getWindow().getDecorView(), R.id.input_dialog_prompt_content);
    }

    /** Confirms the PromptAlertDialog shown on a. */
    public static void confirm(Activity a) {
        prompt(a).findViewById(R.id.confirm_button).performClick();
        MelonTestBase.waitFor("prompt closed", () -> true);
    }

    /** The item view at position i of a list, laying the list out if it has not been yet. */
    public static View row(RecyclerView list, int i) {
        MelonTestBase.waitFor("row " + i, () -> {
            // A holder exists only after layout, so the list is measured and laid out at 1080 by
            // 20000 px until row i has a holder.
            if (list.findViewHolderForAdapterPosition(i) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 20000);
            }
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks the first shown view with the given id under the activity's window. */
    public static void clickShown(Activity a, int id) {
        View v = findShown(a.getWindow().getDecorView(), id);
        // Fails with the id's entry name when no shown view matches.
        if (v == null) {
            throw new AssertionError("no shown view " + a.getResources().getResourceEntryName(id));
        }
        v.performClick();
    }

    private static View findShown(View v, int id) {
        // A hidden view hides its whole subtree, so the search skips it; otherwise it checks the
        // view itself, then its children in order, depth first.
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findShown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The pager that holds a BGABanner's pages. */
    public static ViewPager pager(View banner) {
        // Relies on the banner's first child being its ViewPager; anything else fails the cast.
        return (ViewPager) ((ViewGroup) banner).getChildAt(0);
    }

    /** The first view of the given type under root. */
    public static <V extends View> V find(View root, Class<V> type) {
        // Depth first with the root included; null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The data adapter of a list (under any header/footer wrapper). */
    public static ListAdapter data(AbsListView list) {
        ListAdapter a = list.getAdapter();
        // Header/footer lists wrap the adapter, so the wrapped one is answered and its counts
        // leave out headers and footers.
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    public static int count(RecyclerView list) {
        // Zero when no adapter is set yet.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A copy of u under a user id the stand-in doesn't know, so it refuses the requests made for it. */
    public static UserModel stranger(UserModel u) {
        // A round trip through Gson builds a separate object, so setting its id leaves u
        // unchanged.
        UserModel s = new Gson().fromJson(new Gson().toJson(u), UserModel.class);
        s.setUser_id("0");
        return s;
    }

    /** Runs the main looper for about ms of real time, so work done on other threads comes back. */
    public static void settle(long ms) {
        // Measured by the wall clock, unlike later(), so work on other threads gets real time to
        // finish.
        long end = System.currentTimeMillis() + ms;
        MelonTestBase.waitFor(ms + " ms passed", () -> System.currentTimeMillis() >= end);
    }

    /** Waits for a's runtime permission request and denies it, as Android does once the user chose "don't ask again". */
    public static ShadowActivity.PermissionsRequest deny(Activity a) {
        MelonTestBase.waitFor("permission request", () -> shadowOf(a).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        // Every requested permission is answered as denied.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // 300 ms of real time lets the screen react to the denial.
        settle(300);
        return asked;
    }

    /** Pulls a SpringView's content down past its header with a finger, and lets go. */
    public static void pullDown(View spring) {
        long t = SystemClock.uptimeMillis();
        // A down at y 10, a small move to 60, a long move to 900 and an up at 900, all at x 100
        // and 16 ms apart.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 60, 900, 900};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, actions[i], 100, ys[i], 0);
            // Each event goes through dispatchTouchEvent so the view's own touch handling sees the
            // whole gesture.
            spring.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Hears the pay results the app posts on EventBus and the exceptions its subscribers throw, until stopped. */
    public static class Heard {
        public final List<MessageEvenWXpayModel> payResults = new ArrayList<>();
        public final List<Throwable> failures = new ArrayList<>();

        public Heard() {
            // Listening starts at construction; stop must be called, or the listener stays on the
            // default bus for later tests.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void payResult(MessageEvenWXpayModel event) {
            payResults.add(event);
        }

        @Subscribe
        public void failure(SubscriberExceptionEvent event) {
            // The default EventBus posts this event when a subscriber throws; the throwable is
            // kept for the test to check.
            failures.add(event.throwable);
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
