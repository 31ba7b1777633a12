/*
 * Robolectric tests that drive the user profile screen against the stub BackendServer. Each test
 * logs in through the login screen, opens UserInfoActivity, taps its rows, then checks the shown
 * text, the toasts and the values stored through SharedPrefUtils. waitForNext returns the Intent
 * that a screen started, and launch opens it. Results of started screens are handed back by hand
 * through shadowOf(...).receiveResult, with the starting Intent as the request. Picker dialogs are
 * searched in the latest dialog's view tree, their wheels are turned so that change listeners
 * fire, and the OK button confirms them.
 */
package com.zentalix.worldmap.act.user;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.yanzhenjie.durban.DurbanActivity;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.BackendServer;

/** The profile screen: view and edit, pickers, avatar, phone and social bindings. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Application context used to build every Intent and to read the values the app saved in
     * SharedPrefUtils.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() {
        // Reset before every test, because the assertions expect the seeded profiles (for example
        // the nickname 地图迷 and a bound phone for 13700137000) even after an earlier test changed
        // them.
        server = BackendServer.start();
        server.reset();
    }

    /** Logs in on the real login screen, then opens the profile as the Personal tab does. */
    private Activity profile(String phone) throws Exception {
        // Logs in with the given number, then discards the screen the login starts. The profile is
        // opened directly instead of going through the home tab.
        logIn(launch(new Intent(app, LoginActivity.class)), phone, server);
        waitForNext();
        return launch(new Intent(app, UserInfoActivity.class));
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the tap opened no dialog. The decor view is returned so that later
        // searches cover the dialog's whole window, buttons included.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    /**
     * Depth-first, in child order, so index 0 is the first wheel in the layout: for the date
     * picker 0 is the year, 1 the month and 2 the day.
     */
    private static List<NumberPicker> wheels(View root) {
        List<NumberPicker> out = new ArrayList<>();
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(wheels(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Turns a wheel to a value as a scroll does (the change listener hears it). */
    private static void turn(NumberPicker wheel, int value) throws Exception {
        // Public setValue calls setValueInternal with notify false, so the OnValueChangeListener
        // would not hear it. The private method is reached by reflection and called with true, as
        // a scroll would.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, value, true);
    }

    private static void pressOk(View root) {
        // Matches the button by the platform's localized OK text rather than by an id, and clicks
        // the first match. If no button carries that text, the test fails with an AssertionError.
        String ok = root.getContext().getString(android.R.string.ok);
        List<Button> buttons = new ArrayList<>();
        collectButtons(root, buttons);
        for (Button b : buttons) {
            if (ok.equals(b.getText().toString())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no OK button");
    }

    private static void collectButtons(View v, List<Button> out) {
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectButtons(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static File jpeg(File file) throws Exception {
        // Creates the missing parent folders (for example DCIM under the cache dir) so that the
        // stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 40×40 JPEG, so that any code that decodes or uploads the picked file
            // gets valid image data.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void personalTabOpensTheProfileFromTheServer() throws Exception {
        // Unlike profile(), this test starts from the home screen that the login opens.
        logIn(launch(new Intent(app, LoginActivity.class)), "13800138000", server);
        Activity home = launch(waitForNext());
        // navigation_notifications is the tab that holds img_personal_avatar. The wait lets the
        // tab show before the avatar is tapped.
        home.findViewById(R.id.navigation_notifications).performClick();
        idle(300);
        home.findViewById(R.id.img_personal_avatar).performClick();
        Intent next = waitForNext();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());

        Activity info = launch(next);
        // Expected values are the stub server's seeded profile for 13800138000.
        assertEquals("地图迷", text(info, R.id.tv_user_nickname));
        assertEquals("喜欢看地图", text(info, R.id.tv_user_introduce));
        // The phone number is masked in the middle: 13800138000 keeps its first three and last
        // four digits and becomes 138****8000.
        assertEquals("138****8000", text(info, R.id.tv_user_phone));
        assertEquals(info.getString(R.string.user_info_sex_man), text(info, R.id.tv_user_sex));
        assertEquals("1990-05-01", text(info, R.id.tv_user_bsd));
        assertEquals("北京市 海淀区", text(info, R.id.tv_user_address));
        assertEquals("教育", text(info, R.id.tv_user_work));
        assertEquals("地质大学", text(info, R.id.tv_user_school));
        assertEquals("Not verified", text(info, R.id.tv_user_auth));
        assertEquals("Unbind", text(info, R.id.tv_user_wechat));
    }

    @Test
    public void editedNicknameIsSavedAndShown() throws Exception {
        Activity info = profile("13800138000");
        info.findViewById(R.id.rl_user_nickname).performClick();
        Intent edit = waitForNext();
        // The editor learns which field it edits from the e_k extra.
        assertEquals("nickname", edit.getStringExtra("e_k"));
        Activity editor = launch(edit);
        assertEquals("地图迷", text(editor, R.id.et_edit_info_content));

        ((TextView) editor.findViewById(R.id.et_edit_info_content)).setText("看图人");
        editor.findViewById(R.id.btn_edit_info_done).performClick();
        // After Done the editor must finish. Its result code and data are then fed to the profile,
        // as the system would return them for the edit request.
        idle(800);
        assertTrue(editor.isFinishing());
        shadowOf(info).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("看图人", text(info, R.id.tv_user_nickname));
        // The new name is also kept locally under USER_NAME.
        assertEquals("看图人", SharedPrefUtils.getString(app, "USER_NAME", ""));

        // A freshly opened profile still shows the new name, so the edit outlived the first
        // screen.
        Activity again = launch(new Intent(app, UserInfoActivity.class));
        assertEquals("看图人", text(again, R.id.tv_user_nickname));
    }

    @Test
    public void nicknameRowTappedBeforeTheProfileArrivesOpensTheEditor() throws Exception {
        logIn(launch(new Intent(app, LoginActivity.class)), "13800138000", server);
        waitForNext();
        // On screen with the profile request sent; its reply waits on the main looper, not idled yet.
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).create().start().postCreate(null).resume().get();
        // This tap lands before any profile reply has been handled, yet it must still start
        // UserInfoEditActivity with the nickname key.
        info.findViewById(R.id.rl_user_nickname).performClick();
        Intent edit = waitForNext();
        assertEquals(UserInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("nickname", edit.getStringExtra("e_k"));
    }

    @Test
    public void editorRefusesEmptyTextAndCutsAtTheLimit() throws Exception {
        Activity info = profile("13800138000");
        info.findViewById(R.id.rl_user_nickname).performClick();
        Activity editor = launch(waitForNext());
        TextView field = editor.findViewById(R.id.et_edit_info_content);

        field.setText("");
        editor.findViewById(R.id.btn_edit_info_done).performClick();
        // Empty input is refused with a toast, and the editor stays open.
        assertEquals("The nickname cannot be empty", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        field.setText("一二三四五六七八九十");
        // Ten characters are typed and eight remain, so the field holds at most 8 characters.
        assertEquals("一二三四五六七八", field.getText().toString());
    }

    @Test
    public void pickersSaveGenderBirthdayAndAddress() throws Exception {
        Activity info = profile("13800138000");

        info.findViewById(R.id.rl_user_sex).performClick();
        View sex = dialogView();
        // Value 2 on the single gender wheel selects women.
        turn(wheels(sex).get(0), 2);
        pressOk(sex);
        idle(800);
        assertEquals(info.getString(R.string.user_info_sex_women), text(info, R.id.tv_user_sex));

        info.findViewById(R.id.rl_user_bsd).performClick();
        List<NumberPicker> date = wheels(dialogView());
        // Year wheel at 1995.
        turn(date.get(0), 1995);
        // Month wheel value 7 shows as 08, so that wheel counts months from 0. Day 20 then gives
        // 1995-08-20.
        turn(date.get(1), 7);
        turn(date.get(2), 20);
        pressOk(dialogView());
        idle(800);
        assertEquals("1995-08-20", text(info, R.id.tv_user_bsd));

        info.findViewById(R.id.rl_user_address).performClick();
        List<NumberPicker> place = wheels(dialogView());
        // Province, city and district wheels at 2, 1 and 1 pick Guangdong, Shenzhen and Nanshan in
        // the picker's data. The row shows them joined by spaces.
        turn(place.get(0), 2);
        turn(place.get(1), 1);
        turn(place.get(2), 1);
        pressOk(dialogView());
        idle(800);
        assertEquals("Guangdong Shenzhen Nanshan", text(info, R.id.tv_user_address));

        // A new screen shows all three picks, so they were saved and not only displayed.
        Activity again = launch(new Intent(app, UserInfoActivity.class));
        assertEquals(info.getString(R.string.user_info_sex_women), text(again, R.id.tv_user_sex));
        assertEquals("1995-08-20", text(again, R.id.tv_user_bsd));
        assertEquals("Guangdong Shenzhen Nanshan", text(again, R.id.tv_user_address));
    }

    @Test
    public void newAvatarIsPickedCroppedUploadedAndShown() throws Exception {
        Activity info = profile("13800138000");
        // Old photo value, so the test can show that the upload replaced it.
        String before = SharedPrefUtils.getString(app, "USER_PHOTO", "");
        info.findViewById(R.id.rl_user_avatar).performClick();
        // The avatar row first starts Album's picker.
        assertEquals(AlbumActivity.class.getName(), waitForNext().getComponent().getClassName());

        // What Album hands back when the user picks a photo.
        AlbumFile picked = new AlbumFile();
        picked.setPath(jpeg(new File(app.getCacheDir(), "DCIM/photo.jpg")).getPath());
        // sResult is the static action AlbumActivity holds for its result. Calling it with one
        // file delivers the pick without running the picker screen.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));

        Intent crop = waitForNext();
        assertEquals(DurbanActivity.class.getName(), crop.getComponent().getClassName());
        // What Durban hands back after cropping: the cropped file in the output directory.
        File cropped = jpeg(new File(crop.getStringExtra("AlbumCrop.KEY_INPUT_DIRECTORY"), "avatar-crop.jpg"));
        // The cropped path goes back as a one-item list under KEY_OUTPUT_IMAGE_LIST with
        // RESULT_OK, as the crop screen's result for the crop Intent.
        ArrayList<String> out = new ArrayList<>(Collections.singletonList(cropped.getPath()));
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", out));
        // Longer wait than the other steps, so the upload and the profile save can both complete.
        idle(1500);

        String photo = SharedPrefUtils.getString(app, "USER_PHOTO", "");
        assertNotEquals(before, photo);
        // The stored photo must be the picture host's URL returned by the upload, not the local
        // cropped path. The assertion message prints the value on failure.
        assertTrue(photo, photo.startsWith("http://pictures.service-b.example/"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertNotNull(((ImageView) info.findViewById(R.id.img_user_avatar)).getDrawable());
        // Opening the profile again must keep the new URL rather than bring back the old photo.
        launch(new Intent(app, UserInfoActivity.class));
        assertEquals(photo, SharedPrefUtils.getString(app, "USER_PHOTO", ""));
    }

    @Test
    public void phoneIsUnboundThenBoundAgainBySms() throws Exception {
        // This seeded account has both a phone and WeChat bound.
        Activity info = profile("13700137000");
        assertEquals("137****7000", text(info, R.id.tv_user_phone));

        // While another login (WeChat) remains, tapping a bound phone unbinds it right away, with
        // no confirmation, and clears BIND_PHONE_STATE.
        info.findViewById(R.id.rl_user_phone).performClick();
        idle(800);
        assertEquals("Phone number unbound", ShadowToast.getTextOfLatestToast());
        assertEquals("Unbind", text(info, R.id.tv_user_phone));
        assertFalse(SharedPrefUtils.getBoolean(app, "BIND_PHONE_STATE", true));

        // Verification needs a bound phone, so with the phone unbound the tap only shows a toast.
        info.findViewById(R.id.rl_user_auth).performClick();
        assertEquals("Bind a phone number first", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.rl_user_phone).performClick();
        Intent bindIntent = waitForNext();
        Activity bind = launch(bindIntent);
        TextView number = bind.findViewById(R.id.et_verfity_phone);
        number.setText("1370013700");
        // Ten digits keep the button disabled. The next line enters eleven digits, which enables
        // it.
        assertFalse(bind.findViewById(R.id.btn_login_with_phone).isEnabled());
        number.setText("13700137000");
        bind.findViewById(R.id.btn_login_with_phone).performClick();
        Intent codeIntent = waitForNext();
        assertEquals(BindPhone1Activity.class.getName(), codeIntent.getComponent().getClassName());

        Activity code = launch(codeIntent);
        assertTrue(text(code, R.id.tv_send_verfity_hint).endsWith("7000"));
        ((TextView) code.findViewById(R.id.vcet_verfity_code)).setText(server.lastSmsCode());
        idle(800);
        assertTrue(code.isFinishing());
        // Results go back in two steps: the code screen's result reaches the bind screen, which
        // then finishes, and the bind screen's result reaches the profile.
        shadowOf(bind).receiveResult(codeIntent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        assertTrue(bind.isFinishing());
        shadowOf(info).receiveResult(bindIntent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        assertEquals("137****7000", text(info, R.id.tv_user_phone));
        assertEquals("13700137000", SharedPrefUtils.getString(app, "USER_PHONE", ""));
        assertTrue(SharedPrefUtils.getBoolean(app, "BIND_PHONE_STATE", false));
    }

    @Test
    public void wrongBindCodeKeepsTheCodeScreenOpen() throws Exception {
        Activity info = profile("13700137000");
        info.findViewById(R.id.rl_user_phone).performClick();
        idle(800);
        // The first tap unbound the phone, so this second tap opens the bind screen.
        info.findViewById(R.id.rl_user_phone).performClick();
        Activity bind = launch(waitForNext());
        ((TextView) bind.findViewById(R.id.et_verfity_phone)).setText("13700137000");
        bind.findViewById(R.id.btn_login_with_phone).performClick();
        Activity code = launch(waitForNext());

        ((TextView) code.findViewById(R.id.vcet_verfity_code)).setText("000000");
        idle(800);
        // The server's error text is shown as given, and the code screen stays open for another
        // try.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
    }

    @Test
    public void socialAccountIsUnboundButNeverTheLastWayIn() throws Exception {
        Activity info = profile("13700137000");
        assertEquals("测绘员的微信", text(info, R.id.tv_user_wechat));

        // With the phone still bound, WeChat can be unbound.
        info.findViewById(R.id.rl_user_wechat).performClick();
        idle(800);
        assertEquals("WeChat unbound", ShadowToast.getTextOfLatestToast());
        assertEquals("Unbind", text(info, R.id.tv_user_wechat));

        // Now the phone is the only login left, so unbinding it is refused and it stays shown,
        // still masked.
        info.findViewById(R.id.rl_user_phone).performClick();
        idle(300);
        assertEquals("Keep at least one way to log in", ShadowToast.getTextOfLatestToast());
        assertEquals("137****7000", text(info, R.id.tv_user_phone));

        // The WeChat unbind holds on a new screen.
        Activity again = launch(new Intent(app, UserInfoActivity.class));
        assertEquals("Unbind", text(again, R.id.tv_user_wechat));
    }

    @Test
    public void bindingASocialAccountShowsWhyItCannot() throws Exception {
        Activity info = profile("13800138000");
        // With no QQ package on the device, binding stops at the install check.
        info.findViewById(R.id.rl_user_qq).performClick();
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Adding a package under that name to Robolectric's package manager gets past the check.
        // Binding then fails with a message containing "not available", and the row stays Unbind.
        shadowOf(app.getPackageManager()).installPackage(qq);
        info.findViewById(R.id.rl_user_qq).performClick();
        idle(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not available"));
        assertEquals("Unbind", text(info, R.id.tv_user_qq));
    }
}
