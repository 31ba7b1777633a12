package com.zentalix.worldmap.act.home.explore;

import static com.zentalix.worldmap.AppStart.find;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.map.MappingSingleton;
import com.zalnefen.signal.SignalManager;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.map.AMapLocationManage;
import com.zentalix.worldmap.act.user.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import stubserver.BackendServer;

/**
 * Steps of the Explore tab tests: the seed user logged in on the login screen, Home opened, its
 * second bottom item tapped. GPS is on, as the host has it, and the device reports a GPS fix.
 */
public final class ExploreTab {

    public static final String PHONE = "13800138000";

    private ExploreTab() {
    }

    /** Each test is a new process: the app's process-wide singletons start empty. */
    public static void newProcess() throws Exception {
        clear(MappingSingleton.class, "mappingSingleton");
        clear(AMapLocationManage.class, "aMapLocationManage");
        clear(SignalManager.class, "mInstance");
        // a click whose re-enabling was still queued when the last test ended
        set(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    private static void clear(Class<?> type, String field) throws Exception {
        set(type, field, null);
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The device's position as the GPS provider reports it. */
    public static void fix(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Logs the seed user in and returns Home. */
    public static Activity home(BackendServer server) throws Exception {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        logIn(login, PHONE, server);
        return launch(waitForNext());
    }

    /** Home with its Explore tab open and the map ready. */
    public static Activity open(BackendServer server) throws Exception {
        Activity home = home(server);
        find(home.getWindow().getDecorView(), BottomNavigationView.class).setSelectedItemId(R.id.navigation_dashboard);
        idle(1500);
        return home;
    }

    /** The backend's answer to a GET on one of the names the app calls. */
    public static JsonObject get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }

    /** A picture file as the gallery would hand it on. */
    public static File picture(File dir) throws Exception {
        File file = new File(dir, "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    public static MapboxMap map() {
        return MapboomUtils.getInstance().getmMapboxMap();
    }

    /** A finger tap on the map at a place. */
    public static void tap(LatLng place) throws Exception {
        MapView view = MapboomUtils.getInstance().getMapView();
        PointF at = map().getProjection().toScreenLocation(place);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y - 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y - 1, 0));
        idle(300);
    }
}
