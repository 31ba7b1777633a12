/*
 * Exercises the login screen against the stub backend, which setUp starts and resets before
 * launching a fresh login activity for each test. A full phone-and-code login is checked through
 * the code button's countdown, the session values written to shared preferences and the start of
 * Home. Refused inputs are checked by their toasts and by the server having recorded no code. The
 * agreement link and the three social sign-in rows are driven directly, with app installs faked
 * through the shadow package manager.
 */
package com.zentalix.worldmap.act.user;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.BackendServer;

/** The login screen: phone + SMS code, the agreement link, social sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        login = launch(new Intent(app, LoginActivity.class));
    }

    private TextView text(int id) {
        return login.findViewById(id);
    }

    @Test
    public void phoneAndSmsCodeLogInSavesTheSessionAndOpensHome() throws Exception {
        // Uses the shared login helper; afterwards the code button is still counting down.
        logIn(login, "13800138000", server);

        TextView getCode = text(R.id.tv_login_get_verify);
        // After a code is sent, the button shows a Resend countdown and ignores taps, and 11
        // seconds of main-looper time is enough for it to become clickable again.
        assertTrue(getCode.getText().toString(), getCode.getText().toString().startsWith("Resend in"));
        assertFalse(getCode.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(getCode.isClickable());

        // Each boolean is read with a default opposite to the expected value, so a missing key
        // fails the check; REAL_AUTH_STATE defaults to true, so false must actually be stored.
        assertTrue(SharedPrefUtils.getBoolean(app, "LOGIN_STATE", false));
        assertEquals("101", SharedPrefUtils.getString(app, "USER_ID", ""));
        assertEquals("地图迷", SharedPrefUtils.getString(app, "USER_NAME", ""));
        assertEquals("13800138000", SharedPrefUtils.getString(app, "USER_PHONE", ""));
        assertEquals("http://pictures.service-b.example/thumbs/avatar-101.png", SharedPrefUtils.getString(app, "USER_PHOTO", ""));
        assertTrue(SharedPrefUtils.getBoolean(app, "BIND_PHONE_STATE", false));
        assertFalse(SharedPrefUtils.getBoolean(app, "REAL_AUTH_STATE", true));
        assertFalse(SharedPrefUtils.getString(app, "access_token", "").isEmpty());
        // login_c must be saved with its own name= prefix.
        assertTrue(SharedPrefUtils.getString(app, "login_c", "").startsWith("login_c="));
        // Home is started and the login screen finishes.
        assertEquals(HomeActivity.class.getName(), waitForNext().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void blankOrMalformedPhoneGetsNoCode() throws Exception {
        login.findViewById(R.id.tv_login_get_verify).performClick();
        // With no number the toast appears inside the click, before any idle.
        assertEquals("Enter your phone number", ShadowToast.getTextOfLatestToast());

        text(R.id.et_login_phone).setText("1380013800");
        login.findViewById(R.id.tv_login_get_verify).performClick();
        idle(300);
        assertEquals("The phone number is not valid", ShadowToast.getTextOfLatestToast());
        // Ten digits here and eight in the next test are both refused, and lastSmsCode stays null,
        // so no code was sent for either.
        assertNull(server.lastSmsCode());
    }

    @Test
    public void eightDigitNumberGetsNoCode() throws Exception {
        text(R.id.et_login_phone).setText("12345678");
        login.findViewById(R.id.tv_login_get_verify).performClick();
        idle(300);
        assertEquals("The phone number is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode());
    }

    @Test
    public void loginWithoutOrWithAWrongCodeStaysHere() throws Exception {
        text(R.id.et_login_phone).setText("13800138000");
        login.findViewById(R.id.btn_login_with_phone).performClick();
        // Login without a code is refused before any request is made.
        assertEquals("Enter the verification code", ShadowToast.getTextOfLatestToast());

        text(R.id.et_login_verify_number).setText("000000");
        // A wrong code goes to the server; after its reply the error toast shows, no login state
        // is saved and the screen stays open.
        login.findViewById(R.id.btn_login_with_phone).performClick();
        idle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefUtils.getBoolean(app, "LOGIN_STATE", false));
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementTextOpensTheAgreementPage() throws Exception {
        TextView agreement = text(R.id.tv_login_agr);
        // The agreement text holds exactly one clickable span, and its onClick is called directly,
        // as a tap on it would do.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(agreement);

        Intent page = waitForNext();
        assertEquals(X5WebViewActivity.class.getName(), page.getComponent().getClassName());
        Activity web = launch(page);
        // Launching the started intent checks the page title and that the web view loaded the
        // agreement address.
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_x5_web_title)).getText().toString());
        WebView webView = web.findViewById(R.id.wv_x5_web);
        assertEquals("http://agreement.example/userAgreement.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void socialLoginShowsWhyItCannotSignIn() throws Exception {
        // With nothing installed, the first row reports that its app is missing.
        login.findViewById(R.id.ll_login_with_qq).performClick();
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());

        int[] rows = {R.id.ll_login_with_qq, R.id.ll_login_with_wechat, R.id.ll_login_with_sina};
        String[] apps = {"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"};
        for (int i = 0; i < rows.length; i++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = apps[i];
            // Each row's app package is installed before its tap, so the missing-app check passes
            // and the toast says instead that sign-in is not available.
            shadowOf(app.getPackageManager()).installPackage(installed);
            login.findViewById(rows[i]).performClick();
            idle(200);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not available"));
        }
        // No login was saved and no screen was started.
        assertFalse(SharedPrefUtils.getBoolean(app, "LOGIN_STATE", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
