package com.zentalix.worldmap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * Starts the app under Robolectric as a user would: the launcher from the manifest, permissions
 * allowed when asked, the guide paged through, and (with -Dphone=...) a phone + SMS-code login with
 * the code the backend stand-in logs. The device's endpoint settings (stubs/server/DigitEarth.json)
 * are in place before the app starts. Each screen's visible texts are printed and a PNG is written
 * to target/screens. Run: mvn -q test -Dtest=AppStart [-Dphone=13800000000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        putSettings();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        Intent intent = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name);
        String phone = System.getProperty("phone");
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Activity activity = launch(intent);
            show(activity, screen);
            act(activity, phone, server);
            intent = waitForNext();
        }
    }

    /**
     * Puts the backend stand-in's endpoint settings (stubs/server/DigitEarth.json) where the app
     * reads them on the device, with the given key, value pairs changed.
     */
    public static void putSettings(String... changes) throws Exception {
        String text = new String(Files.readAllBytes(new File("stubs/server/DigitEarth.json").toPath()), StandardCharsets.UTF_8);
        JsonObject settings = new JsonParser().parse(text).getAsJsonObject();
        for (int i = 0; i + 1 < changes.length; i += 2) settings.addProperty(changes[i], changes[i + 1]);
        File file = new File(Environment.getExternalStorageDirectory(), "dratevan/app/DigitEarth.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), settings.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        allowPermissions(activity);
        idle(500);
        return activity;
    }

    /** Taps "allow" on a permission request, as the user would. */
    public static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) return;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** What a user does on a screen that waits for them. */
    private void act(Activity activity, String phone, BackendServer server) throws Exception {
        View root = activity.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class);
        if (activity.getClass().getSimpleName().equals("HelpActivity") && pager != null) {
            int pages = pager.getAdapter().getCount();
            for (int i = 1; i < pages; i++) {
                pager.setCurrentItem(i, false);
                idle(100);
            }
            fling(activity);
        } else if (activity.getClass().getSimpleName().equals("LoginActivity") && phone != null) {
            logIn(activity, phone, server);
        }
    }

    /** On the login screen: types the phone, asks for a code, types the code the server logged, logs in. */
    public static void logIn(Activity login, String phone, BackendServer server) throws Exception {
        ((TextView) byName(login, "et_login_phone")).setText(phone);
        byName(login, "tv_login_get_verify").performClick();
        String code = null;
        for (int i = 0; i < 50 && code == null; i++) {
            idle(100);
            code = server.lastSmsCode();
        }
        ((TextView) byName(login, "et_login_verify_number")).setText(code);
        byName(login, "btn_login_with_phone").performClick();
        idle(1000);
    }

    /** A leftward swipe across the screen. */
    public static void fling(Activity activity) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 450, 500, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 500, 0));
    }

    /** The next activity the app starts (of this package), waiting up to 10 s for it. */
    public static Intent waitForNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
            idle(100);
        }
        return null;
    }

    /** Lets the main looper and the app's background calls run for a while. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View byName(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Prints the visible texts of the screen and writes it to target/screens/NN-Name.png. */
    public static List<String> show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        for (String text : texts) System.out.println("   " + text);
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", screen, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (" + png.getPath() + ")");
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
