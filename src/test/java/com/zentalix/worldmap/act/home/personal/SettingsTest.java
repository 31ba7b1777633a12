/*
 * Exercises the settings screen reached from the Personal tab's gear: the update check and
 * download, language switching, cache size and clearing, feedback, the about, agreement and FAQ
 * pages, developer certification and log out. Every test logs in and opens settings through
 * settings(), against a freshly reset stub server. Changes to the advertised app version and the
 * default locale are undone in restore after each test. Dialogs are driven through the latest one
 * shown, via confirm and dialogTitle, and work Robolectric does not run by itself, such as a
 * started service or an album result, is set off by the tests directly.
 */
package com.zentalix.worldmap.act.home.personal;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static com.zentalix.worldmap.act.home.personal.PersonalFragmentTest.personalTab;
import static com.zentalix.worldmap.act.home.personal.PersonalFragmentTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.yanzhenjie.album.AlbumFile;
import com.zalnefen.app.basic.OverViewManager;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.act.user.RealNameActivity;
import com.zentalix.worldmap.act.user.X5WebViewActivity;
import com.zentalix.worldmap.service.UpdateService;
import com.zentalix.worldmap.utils.DataCleanManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Locale;

import stubserver.BackendServer;

/** Settings (gear of the Personal tab): update, language, cache, feedback, about, agreement, FAQ, developer, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Captured when JUnit creates the test instance, before any test changes the default locale,
     * so restore can put it back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private BackendServer server;

    @Before
    public void backend() {
        server = BackendServer.start();
        server.reset();
    }

    @After
    public void restore() {
        // Undoes setAppVersion(2) and any language switch so later tests see version 1 and the
        // starting locale.
        server.setAppVersion(1);
        Locale.setDefault(locale);
    }

    private Activity settings() throws Exception {
        Activity home = personalTab(server);
        // The gear button starts settings, which launch then brings up from the started intent.
        byName(home, "ib_personal_settings").performClick();
        Activity settings = launch(waitForNext());
        idle(600);
        return settings;
    }

    private void confirm(Activity a) {
        // Clicks the confirm button of whichever dialog was shown last, so it has to run right
        // after the intended dialog appears.
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("bt_confirm", "id", a.getPackageName())).performClick();
    }

    /**
     * Reads the title of the last dialog shown, which tells the update and certification dialogs
     * apart.
     */
    private static String dialogTitle(Activity a) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(
                a.getResources().getIdentifier("tv_title", "id", a.getPackageName()))).getText().toString();
    }

    @Test
    public void downloadTheNewVersionAndHandItToTheInstaller() throws Exception {
        // With the server advertising version 2, the settings screen marks the update row with a
        // visible dot.
        server.setAppVersion(2);
        Activity settings = settings();
        assertEquals(View.VISIBLE, byName(settings, "iv_settings_update_dot").getVisibility());

        byName(settings, "rl_settings_update").performClick();
        idle(500);
        assertEquals("A new version is available", dialogTitle(settings));
        confirm(settings);
        // Confirming only asks to start UpdateService; Robolectric records that without running
        // it, so the service is built and given a start command here with flags 0 and start id 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The finished state is polled up to 50 times at 100 ms.
        for (int i = 0; i < 50 && !"Download finished".equals(text(settings, "tv_settings_update_i")); i++) {
            idle(100);
        }
        assertEquals("Download finished", text(settings, "tv_settings_update_i"));

        // The path where the download is expected to be saved, named after version 2.
        File apk = new File(Environment.getExternalStorageDirectory(), "dratevan/worldmap/apk/worldmap-2.apk");
        byte[] served;
        // The same file is fetched from the update host directly so its bytes can be compared with
        // what was saved.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://appstore.update-host.example/software/worldmap-2.zip").openConnection();
        try (java.io.InputStream in = c.getInputStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        // After the download the app starts a view of the saved file with the package archive
        // type, which is how the installer is reached.
        Intent install = waitForInstaller();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zentalix.worldmap.ExploreFgOverView", install.getData().getAuthority());
    }

    private Intent waitForInstaller() throws Exception {
        // Polls up to 20 times at 100 ms; each call consumes one recorded intent, so intents that
        // are not ACTION_VIEW are dropped while looking.
        for (int i = 0; i < 20; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) return next;
            idle(100);
        }
        // Reached when no ACTION_VIEW intent was started within the 20 polls.
        throw new AssertionError("no installer intent");
    }

    @Test
    public void checkingWithoutANewVersionSaysSo() throws Exception {
        Activity settings = settings();
        // Without setAppVersion the server offers no newer version, so there is no dot and the
        // dialog title differs.
        assertEquals(View.GONE, byName(settings, "iv_settings_update_dot").getVisibility());
        byName(settings, "rl_settings_update").performClick();
        idle(500);
        assertEquals("You have the latest version", dialogTitle(settings));
    }

    @Test
    public void switchingLanguageRestartsHomeInThatLanguage() throws Exception {
        Activity settings = settings();
        byName(settings, "rl_settings_langu").performClick();
        // Choosing a language kills the process; ShadowProcess only records the kill, and that
        // record is checked here.
        byName(settings, "rb_language_english").performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Clearing the record makes the second wasKilled check depend only on the switch back to
        // Chinese.
        ShadowProcess.clearKilledProcesses();

        // The next started activity is the restarted home screen.
        Activity home = launch(waitForNext());
        byName(home, "navigation_notifications").performClick();
        idle(800);
        byName(home, "ib_personal_settings").performClick();
        settings = launch(waitForNext());
        // The choice survives the restart and is shown as the current language.
        assertEquals("English", text(settings, "tv_settings_langu_i"));
        byName(settings, "rl_settings_langu").performClick();
        byName(settings, "rb_language_chinese").performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        home = launch(waitForNext());
        byName(home, "navigation_notifications").performClick();
        idle(800);
        // The first menu entry's second child is its label, which reads in Chinese after the
        // switch back.
        assertEquals("点赞", ((TextView) ((android.view.ViewGroup) byName(home, "ll_personal_menu1")).getChildAt(1)).getText().toString());
        byName(home, "ib_personal_settings").performClick();
        settings = launch(waitForNext());
        assertEquals("设置", text(settings, "tv_ov_settings_title"));
        assertEquals("简体中文", text(settings, "tv_settings_langu_i"));
    }

    @Test
    public void showAndClearTheCache() throws Exception {
        // STORAFE_PATH is private and static, so it is read by reflection with a null receiver to
        // place a file under the path DataCleanManager holds.
        Field root = DataCleanManager.class.getDeclaredField("STORAFE_PATH");
        root.setAccessible(true);
        File cached = new File((String) root.get(null), "mapboom/data/cache/tile.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 * 1024 = 3072 bytes, which the row shows as 3.00K, that is 3072 / 1024 with two
            // decimals.
            out.write(new byte[3 * 1024]);
        }
        Activity settings = settings();
        assertEquals("3.00K", text(settings, "tv_settings_cache_i"));
        byName(settings, "rl_settings_cache").performClick();
        confirm(settings);
        // After confirming, the size reads 0K and the file itself is gone.
        assertEquals("0K", text(settings, "tv_settings_cache_i"));
        assertFalse(cached.exists());
        byName(settings, "rl_settings_cache").performClick();
        // With nothing cached, a second tap shows the empty-cache toast.
        assertEquals("The cache is empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithPhotosAndPhone() throws Exception {
        Activity settings = settings();
        byName(settings, "rl_settings_idea").performClick();
        // Submitting checks the content first and then the phone number, toasting on the first
        // problem found.
        byName(settings, "tv_feedback_update").performClick();
        assertEquals("Describe the problem first", ShadowToast.getTextOfLatestToast());

        ((TextView) byName(settings, "et_feedback_content")).setText("地图加载太慢");
        ((TextView) byName(settings, "et_feedback_phone")).setText("12345");
        byName(settings, "tv_feedback_update").performClick();
        assertEquals("The phone number is not valid", ShadowToast.getTextOfLatestToast());

        // Two photos picked in the album.
        byName(settings, "iv_feedback_img1").performClick();
        // The first photo slot opens the album picker, which Robolectric only records.
        assertEquals(AlbumActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(app.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each photo is a real 8 by 8 PNG in the cache directory, so the path handed to
                // the album result points at a readable image.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AlbumFile file = new AlbumFile();
            file.setPath(photo.getPath());
            picked.add(file);
        }
        // The album's static result callback is called directly with the two files, as if they had
        // been picked.
        AlbumActivity.sResult.onAction(picked);
        // The counter shows the picked photos over a limit of five.
        assertEquals("2/5", text(settings, "tv_feedback_pic_limit"));

        ((TextView) byName(settings, "et_feedback_phone")).setText("13800138000");
        byName(settings, "tv_feedback_update").performClick();
        // The send result arrives later, so the test waits up to 40 times 100 ms while the latest
        // toast is still the earlier invalid-phone message.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast().equals("The phone number is not valid"); i++) {
            idle(100);
        }
        assertEquals("Feedback sent, thank you", ShadowToast.getTextOfLatestToast());
        // After a successful send the feedback form is no longer in the view tree, so its field
        // cannot be found.
        assertTrue(byName(settings, "et_feedback_content") == null);
    }

    @Test
    public void aboutAgreementAndFaq() throws Exception {
        Activity settings = settings();
        byName(settings, "rl_settings_agr").performClick();
        // The agreement entry opens the web view activity with the page address in the mUrl extra.
        Intent agreement = waitForNext();
        assertEquals(X5WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://agreement.app.example/userAgreement.html", agreement.getStringExtra("mUrl"));
        Activity page = launch(agreement);
        // Launching that intent shows the agreement title in the page header.
        assertEquals("User Agreement", text(page, "tv_x5_web_title"));

        byName(settings, "rl_settings_que").performClick();
        // The FAQ entry starts an intent told apart by its mTitle extra.
        assertEquals("FAQ", waitForNext().getStringExtra("mTitle"));

        byName(settings, "rl_settings_abo").performClick();
        assertEquals("Version 1.0", text(settings, "tv_about_version"));
        // The copy button puts the shown website text on the clipboard and confirms with a toast.
        byName(settings, "ib_about_website_c").performClick();
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertEquals(text(settings, "tv_about_website_i"),
                ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void developerCertificationThroughRealName() throws Exception {
        Activity settings = settings();
        assertEquals("Not verified", text(settings, "tv_settings_dev_i"));
        byName(settings, "rl_settings_dev_center").performClick();
        // Certification starts RealNameActivity for a result with request code 1259, which is only
        // recorded, not run.
        ShadowActivity.IntentForResult real = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1259, real.requestCode);
        assertEquals(RealNameActivity.class.getName(), real.intent.getComponent().getClassName());

        // The form itself is RealNameActivityTest's: here it hands back its success as it does.
        SharedPrefUtils.putBoolean(app, "REAL_AUTH_STATE", true);
        // Both the REAL_AUTH_STATE preference and the auth_res extra are set before the result
        // reaches settings, matching what the form hands back on success.
        shadowOf(settings).receiveResult(real.intent, Activity.RESULT_OK, new Intent().putExtra("auth_res", "success"));
        // Handling the result updates the row text and opens a confirmation dialog.
        assertEquals("Verified", text(settings, "tv_settings_dev_i"));
        assertEquals("Your identity has been verified", dialogTitle(settings));

        byName(settings, "rl_settings_dev_center").performClick();
        // Once verified, the same row opens the developer centre dialog instead of the form.
        assertEquals("Developer centre", dialogTitle(settings));
    }

    @Test
    public void developerCentrePageGoesBack() throws Exception {
        Activity settings = settings();
        // The developer page is pushed onto the OverViewManager stack directly, on top of
        // settings, so only its back button is exercised.
        OverViewManager.getIntance().push(new SettingsDevOverView(settings, SettingsModel.class.getName(), null));
        byName(settings, "tv_ov_settings_dev_back").performClick();
        // Back pops it, leaving the settings page as the current upper layer.
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof SettingsOverView);
    }

    @Test
    public void developerCertificationNeedsABoundPhone() throws Exception {
        Activity settings = settings();
        // With no bound phone the certification row only shows a toast.
        SharedPrefUtils.putBoolean(settings, "BIND_PHONE_STATE", false);
        byName(settings, "rl_settings_dev_center").performClick();
        assertEquals("Bind a phone number first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheUserAndGoesToLogin() throws Exception {
        Activity settings = settings();
        byName(settings, "rl_settings_logout").performClick();
        confirm(settings);
        // The defaults passed to each getter differ from the expected values, so the checks pass
        // only if log out actually stored false and empty strings.
        assertFalse(SharedPrefUtils.getBoolean(settings, "LOGIN_STATE", true));
        assertEquals("", SharedPrefUtils.getString(settings, "USER_ID", "x"));
        assertEquals("", SharedPrefUtils.getString(settings, "access_token", "x"));
        Intent login = waitForNext();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the login screen start in a cleared task, without the
        // logged-in screens behind it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
