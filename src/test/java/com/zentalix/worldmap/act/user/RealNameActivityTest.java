/*
 * Tests real-name verification, reached by logging in, opening the profile screen and tapping its
 * verification row. The started intent is kept so a result can be handed back to the profile. A
 * full run sends a code and submits the name, the ID and the code the stub server recorded. It
 * then checks the saved flag, the result passed to the profile and the masked values shown when
 * the screen opens again. Other tests check that a code reply after the screen is destroyed shows
 * no toast, and that submission is refused field by field.
 */
package com.zentalix.worldmap.act.user;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Real-name verification, reached from the profile's verification row. */
@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private Activity info;
    private Intent realIntent;
    private Activity real;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        server.reset();
        logIn(launch(new Intent(app, LoginActivity.class)), "13800138000", server);
        // waitForNext takes Home's intent off the queue, so the next one read is the verification
        // screen's.
        waitForNext();
        info = launch(new Intent(app, UserInfoActivity.class));
        info.findViewById(R.id.rl_user_auth).performClick();
        // Kept for receiveResult, which matches a result to the intent that was started.
        realIntent = waitForNext();
        real = launch(realIntent);
    }

    private void type(int id, String text) {
        ((TextView) real.findViewById(id)).setText(text);
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void verifiedNameAndIdAreShownMasked() throws Exception {
        // The bind phone field is filled from the logged-in user.
        assertEquals("13800138000", text(real, R.id.et_bind_phone));
        real.findViewById(R.id.tv_real_get_verify).performClick();
        idle(800);
        assertEquals("Code sent", ShadowToast.getTextOfLatestToast());
        assertTrue(text(real, R.id.tv_real_get_verify).startsWith("Resend in"));

        type(R.id.et_real_name, "张三");
        type(R.id.et_id_code, "11010519491231002X");
        // The code the stub server recorded is typed back, so the submission is accepted.
        type(R.id.et_phone_code, server.lastSmsCode());
        real.findViewById(R.id.tv_real_update).performClick();
        idle(800);
        assertTrue(real.isFinishing());
        assertTrue(SharedPrefUtils.getBoolean(app, "REAL_AUTH_STATE", false));
        // The two screens were launched separately, so the result is delivered to the profile
        // screen by hand before its label is read.
        shadowOf(info).receiveResult(realIntent, shadowOf(real).getResultCode(), shadowOf(real).getResultIntent());
        assertEquals("Verified", text(info, R.id.tv_user_auth));
        // The name comes back masked: a two-character name keeps only its last character.
        assertEquals("*三", shadowOf(real).getResultIntent().getStringExtra("real_name"));

        // A new profile screen shows Verified from stored state, with no result passed in.
        Activity again = launch(new Intent(app, UserInfoActivity.class));
        assertEquals("Verified", text(again, R.id.tv_user_auth));
        again.findViewById(R.id.rl_user_auth).performClick();
        Activity shown = launch(waitForNext());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_real_pass).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.ll_real_nopass).getVisibility());
        assertEquals("*三", text(shown, R.id.tv_real_name));
        // The 18-character ID keeps its first and last characters, with 16 asterisks between them.
        assertEquals("1****************X", text(shown, R.id.tv_id_card));
    }

    @Test
    public void codeReplyAfterLeavingTheScreenIsDropped() throws Exception {
        // Built through its own controller so this copy can be paused, stopped and destroyed
        // before the code reply is processed.
        ActivityController<RealNameActivity> screen = Robolectric.buildActivity(RealNameActivity.class, realIntent).setup();
        screen.get().findViewById(R.id.tv_real_get_verify).performClick();
        screen.get().findViewById(R.id.tv_real_back).performClick();
        screen.pause().stop().destroy();
        idle(800); // the reply comes after onDestroy unbound the views
        assertNotEquals("Code sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitIsRefusedUntilNameIdAndCodeAreRight() throws Exception {
        // Fields are checked in order, name then ID then code, and each is refused inside the
        // click with its own toast before any request.
        real.findViewById(R.id.tv_real_update).performClick();
        assertEquals("Enter your real name", ShadowToast.getTextOfLatestToast());
        type(R.id.et_real_name, "张三");
        real.findViewById(R.id.tv_real_update).performClick();
        assertEquals("Enter your ID number", ShadowToast.getTextOfLatestToast());
        type(R.id.et_id_code, "11010519491231002X");
        real.findViewById(R.id.tv_real_update).performClick();
        assertEquals("Enter the verification code", ShadowToast.getTextOfLatestToast());

        type(R.id.et_phone_code, "000000");
        // A wrong code is refused after the server reply; the screen stays open and the verified
        // flag is not set.
        real.findViewById(R.id.tv_real_update).performClick();
        idle(800);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(real.isFinishing());
        assertFalse(SharedPrefUtils.getBoolean(app, "REAL_AUTH_STATE", false));
    }
}
