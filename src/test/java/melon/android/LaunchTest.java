/*
 * Covers app start. It checks the splash screen's permission request and its choice between the
 * guide and the main screen, the guide's skip and enter buttons, and the main tabs with the double
 * back press that exits. It also checks the version check that downloads an update and offers to
 * install it. The update test turns on a private static switch by reflection before the main
 * screen starts, and screens are closed after each test.
 */
package melon.android;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import melon.android.binding.TabViewPagerBinding2;
import melon.android.ui.activity.*;
import melon.android.utils.upgrade.UpgradeUtil;

import static melon.android.TestUsers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Launch, guide, main tabs and double back, version check and download. */
@Config(qualifiers = "w360dp-h2400dp")
public class LaunchTest extends MelonTestBase {

    @org.junit.After
    public void closeScreens() {
        closeAll();
    }

    @Test
    public void splashShowsGuideOnNewVersionThenMain() {
        // Camera is granted beforehand. The splash's request must include write storage, and after
        // a lasting refusal no further request follows.
        grant(Manifest.permission.CAMERA);
        SplashActivity first = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = deny(first);
        assertTrue("the storage permissions are asked for", Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertSame("a refusal for good is not asked again", asked, shadowOf(first).getLastRequestedPermission());
        // A refused storage permission still leads on to the guide and finishes the splash.
        assertNotNull(awaitStarted(GuideActivity.class));
        assertTrue(first.isFinishing());
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage granted, the second launch reaches the main screen once later(1700) has
        // run, and the splash finishes.
        SplashActivity second = launch(SplashActivity.class);
        later(1700);
        assertNotNull(awaitStarted(MelonMainActivity.class));
        assertTrue(second.isFinishing());
    }

    @Test
    public void guideEnterAndSkipOpenMain() {
        GuideActivity guide = launch(GuideActivity.class);
        assertEquals(3, pager(guide.findViewById(R.id.banner_guide_background)).getAdapter().getCount());
        guide.findViewById(R.id.tv_guide_skip).performClick();
        assertNotNull(awaitStarted(MelonMainActivity.class));
        assertTrue(guide.isFinishing());
        guide = launch(GuideActivity.class);
        // Page 2 is the last page, and after later(4000) its enter button must still be shown.
        pager(guide.findViewById(R.id.banner_guide_background)).setCurrentItem(2);
        later(4000);
        assertTrue("the last page keeps its enter button", shows(guide, str(R.string.guide_enter)));
        clickShown(guide, R.id.btn_guide_enter);
        assertNotNull(awaitStarted(MelonMainActivity.class));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tabsSwitchPagesAndBackTwiceExits() {
        MelonMainActivity main = launch(MelonMainActivity.class);
        TabViewPagerBinding2 b = binding(main);
        // There are four tabs, and choosing one moves the pager to the same index; tab 3 shows the
        // not-logged-in nickname.
        assertEquals(4, b.tabIndicator.getChildCount());
        b.tabIndicator.getChildAt(3).performClick();
        assertEquals(3, b.tabViewPager.getCurrentItem());
        awaitShown(main, str(R.string.not_login_nick));
        b.tabIndicator.getChildAt(1).performClick();
        assertEquals(1, b.tabViewPager.getCurrentItem());

        // The first back press is handled with the exit toast and does not finish the screen. A
        // press 2500 ms later only warns again, while a press 500 ms after that finishes the
        // screen.
        assertTrue(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        later(2500);
        back(main);
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        later(500);
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionPromptsAndDownloadsTheApk() throws Exception {
        // The switch is set before the launch because the main screen checks for a newer version
        // as it starts.
        java.lang.reflect.Field enable = UpgradeUtil.class.getDeclaredField("upgradeEnable");
        enable.setAccessible(true);
        enable.set(null, true);
        MelonMainActivity main = launch(MelonMainActivity.class);
        Dialog prompt = prompt(main);
        String content = text(prompt.getWindow().getDecorView(), R.id.input_dialog_prompt_content);
        assertTrue(content, content.contains("1.0.1") && content.contains("修复已知问题"));
        ((android.support.v7.app.AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button downloads the package. It then starts a view intent with the
        // package-archive type, whose data uri uses the app's provider authority.
        Intent install = awaitIntent("install", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("melon.android.provider", install.getData().getAuthority());
        // The package is written to internal storage, not external storage, and holds exactly the
        // server's bytes for version 1.0.1.
        assertFalse("no other app can swap the package", new File(Environment.getExternalStorageDirectory(), "MelonAppInstall.apk").exists());
        File apk = new File(main.getFilesDir(), "MelonAppInstall.apk");
        assertEquals("MELON-STUB-APK 1.0.1\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
