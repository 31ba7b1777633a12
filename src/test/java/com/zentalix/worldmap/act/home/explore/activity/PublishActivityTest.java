/*
 * Drives PublishActivity under Robolectric against a BackendServer that is started and reset
 * before each test, with the explore tab's location fixed at 39.9, 116.4. The main test walks the
 * whole publish flow. It types text, hands a picture back through the gallery's static result
 * callback, creates a tag from the search popup and picks a point on the map popup. It then
 * publishes, closes the share popup, reads the stored post back from the server and feeds the
 * activity result to the home screen. The other tests cover deleting the picked photo, refusing an
 * empty post, the login prompt for a logged-out user, and the draft kept in shared preferences.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.fix;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.get;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.map;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;
import com.zentalix.common.utils.SharedPrefUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.ExploreTab;
import com.zentalix.worldmap.act.home.explore.view.PublishSharePop;
import com.zentalix.worldmap.act.user.LoginActivity;
import com.zentalix.worldmap.net.bean.PublishResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import stubserver.BackendServer;

/** Publishing a post (PublishActivity): text, one photo, one tag, a place; the draft; the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        ExploreTab.newProcess();
        server = BackendServer.start();
        // The server is reset in each setUp because tests such as publishTextPhotoTagAndPlace and
        // aDeletedPhotoIsNotPublished write posts to it.
        server.reset();
        // This fix is what the location popup in the first test resolves to a place name, so
        // changing it changes the expected "前门加油站".
        fix(39.9, 116.4);
    }

    @Test
    public void publishTextPhotoTagAndPlace() throws Exception {
        Activity home = ExploreTab.open(server);
        byName(home, "bt_ov_explore_fg_publish").performClick();
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // The home screen starts publishing for a result with request code 10001. The same intent
        // is later replayed into home with result code 10002, so both codes must match what the
        // activities use.
        assertEquals(10001, asked.requestCode);
        // Robolectric only records a started activity, so the recorded intent is launched by hand
        // to get the publish screen.
        Activity publish = launch(asked.intent);

        ((EditText) byName(publish, "et_ac_photo_publish_content")).setText("天安门广场的升旗");

        // photo: the gallery hands back one picture
        byName(publish, "bt_ac_photo_publish_takephoto").performClick();
        idle(100);
        // picture() is given the activity's files directory and returns the File whose path is
        // handed back as the user's pick.
        File photo = picture(publish.getFilesDir());
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        // Calling the static sResult callback with a one-item list plays the part of choosing a
        // single picture in the gallery. The photo view must then become visible.
        AlbumActivity.sResult.onAction(result);
        assertEquals(View.VISIBLE, byName(publish, "iv_photo_image").getVisibility());

        // tag: a new one, made from the typed name
        byName(publish, "tv_addtag").performClick();
        idle(100);
        View tags = popup().getContentView();
        ((EditText) tags.findViewById(R.id.et_search_tag)).setText("长城");
        // The 800 ms wait comes before the list is read, so that the clicked row 0 is the entry
        // built from the typed name.
        idle(800);
        ListView tagList = tags.findViewById(R.id.qlv_tag);
        // performItemClick with a null view and id 0 goes through the list's item click listener
        // for position 0.
        tagList.performItemClick(null, 0, 0);
        idle(800);
        assertEquals("长城", ((TextView) byName(publish, "tv_tag")).getText().toString());

        // place: "my location" is named after the seed place nearest the fix; picked on a map instead
        byName(publish, "rl_location").performClick();
        idle(100);
        assertEquals("前门加油站", ((TextView) popup().getContentView().findViewById(R.id.tv_address)).getText().toString());
        popup().getContentView().findViewById(R.id.ib_map_select_point).performClick();
        idle(300);
        View picker = popup().getContentView();
        MapView pickMap = picker.findViewById(R.id.mapview);
        // The camera is moved to 30.2485, 120.146 at zoom 16. The post's lat, lon and its address
        // "浙江省杭州市西湖" are all checked against this picked point, not the fix.
        pickMap.getMapAsync(m -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.2485, 120.146), 16)));
        idle(1000);
        // A one-element array lets the lambda store the camera position, since a lambda may only
        // capture effectively final locals. The post's coordinates are later compared with it to
        // within 1e-6.
        CameraPosition[] picked0 = new CameraPosition[1];
        pickMap.getMapAsync(m -> picked0[0] = m.getCameraPosition());
        idle(100);
        picker.findViewById(R.id.ib_confirm).performClick();
        idle(100);

        byName(publish, "tv_publish").performClick();
        // The 2000 ms covers both the photo upload and the post request before the share popup is
        // read.
        idle(2000);
        // the post and its photo are on the server; the upload ran to 100 %
        PopupWindow share = popup();
        assertTrue(share instanceof PublishSharePop);
        assertEquals(100, ((ProgressBar) byName(publish, "pb_loading")).getProgress());
        // The result code and result intent are read only after the share popup is closed.
        share.getContentView().findViewById(R.id.iv_pop_theme_map_share_close).performClick();
        idle(100);
        assertEquals(10002, shadowOf(publish).getResultCode());
        Intent back = shadowOf(publish).getResultIntent();
        PublishResult published = (PublishResult) back.getSerializableExtra("publishActivityResult");
        // The id from the returned PublishResult is used to fetch the stored post, so the checks
        // below test what the server saved, not what the screen shows.
        JsonObject post = get("http://worldmap.example/release/getReleaseById?id=" + published.getContent().getId())
                .getAsJsonObject("content");
        assertEquals("天安门广场的升旗", post.get("contents").getAsString());
        assertEquals("长城", post.get("tagname").getAsString());
        assertEquals(picked0[0].target.getLatitude(), post.get("lat").getAsDouble(), 1e-6);
        assertEquals(picked0[0].target.getLongitude(), post.get("lon").getAsDouble(), 1e-6);
        // Only the prefix of the image path is checked, since the stored file name is not set by
        // the test.
        assertTrue(post.get("images").getAsString().startsWith("/uploads/release/"));
        assertEquals("浙江省杭州市西湖", post.get("address").getAsString());

        // back on the map, the camera goes to the new post
        shadowOf(home).receiveResult(asked.intent, 10002, back);
        idle(200);
        assertEquals(post.get("lat").getAsDouble(), map().getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(14, map().getCameraPosition().zoom, 0);
    }

    @Test
    public void aDeletedPhotoIsNotPublished() throws Exception {
        // ExploreTab.home logs a user in, and PublishActivity is then launched directly instead of
        // through the publish button.
        ExploreTab.home(server);
        Activity publish = launch(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        ((EditText) byName(publish, "et_ac_photo_publish_content")).setText("只有文字");
        byName(publish, "bt_ac_photo_publish_takephoto").performClick();
        idle(100);
        AlbumFile picked = new AlbumFile();
        picked.setPath(picture(publish.getFilesDir()).getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(picked);
        AlbumActivity.sResult.onAction(result);
        idle(100);

        // the large view of the photo, and its delete button
        byName(publish, "iv_photo_image").performClick();
        idle(100);
        // The delete button lives in the popup opened by tapping the photo; after it, the post
        // must go out with text only.
        popup().getContentView().findViewById(R.id.iv_delete_image).performClick();
        idle(100);
        byName(publish, "tv_publish").performClick();
        idle(2000);
        popup().getContentView().findViewById(R.id.iv_pop_theme_map_share_close).performClick();
        idle(100);
        PublishResult published = (PublishResult) shadowOf(publish).getResultIntent().getSerializableExtra("publishActivityResult");
        JsonObject post = get("http://worldmap.example/release/getReleaseById?id=" + published.getContent().getId())
                .getAsJsonObject("content");
        assertEquals("只有文字", post.get("contents").getAsString());
        // An empty images string shows that no photo went out with the post.
        assertEquals("", post.get("images").getAsString());
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        ExploreTab.home(server);
        Activity publish = launch(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        // With neither text nor a photo, the click is refused at once with a toast, so no idle is
        // needed before reading it.
        byName(publish, "tv_publish").performClick();
        assertEquals(publish.getString(R.string.tos_publish_content_nonull), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutPublishLeadsToLogin() throws Exception {
        // ExploreTab.home is not called here, so publishing opens a login dialog instead of
        // sending the post.
        Activity publish = launch(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        ((EditText) byName(publish, "et_ac_photo_publish_content")).setText("你好");
        byName(publish, "tv_publish").performClick();
        idle(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(publish.getString(R.string.hint_title_login), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // tv_right confirms the dialog and starts LoginActivity for a result with request code
        // 10003.
        dialog.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult login = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10003, login.requestCode);
    }

    @Test
    public void draftIsKept() throws Exception {
        ExploreTab.home(server);
        Activity publish = launch(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        ((EditText) byName(publish, "et_ac_photo_publish_content")).setText("草稿");
        // Going back with text typed asks whether to keep it, and bt_confirm keeps it as a draft
        // and finishes the activity.
        byName(publish, "iv_back").performClick();
        idle(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertEquals(publish.getString(R.string.tos_already_preserve_draft), ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // The draft is saved under "101publish_content", and a fresh launch of the screen reads it
        // back into the text field.
        assertEquals("草稿", SharedPrefUtils.getString(publish, "101publish_content", ""));

        Activity again = launch(new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class));
        assertEquals("草稿", ((EditText) byName(again, "et_ac_photo_publish_content")).getText().toString());
    }

    /**
     * Robolectric tracks only the latest popup shown in the application, so this must be read
     * after the wanted popup opens and before another one does.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
