/*
 * Exercises the file download against the stub backend. Each test starts the server and writes the
 * settings file, asks for a download, confirms the question dialog through agree, and then polls
 * the latest toast until the outcome is shown. The first test covers both a missing file and a
 * present one, and compares the saved copy byte for byte with what the server returns. The second
 * test checks that the progress dialog does not stay open after a failure.
 */
package com.galmevik.manager;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.putSettings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.veldavel.app.model.thememap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.BackendServer;

/**
 * The GCMS file download (nothing in the app calls it: driven through its public call), from the
 * GCMS address in the app's settings file to the device's temp folder.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void downloadsTheFileAfterTheUserAgrees() throws Exception {
        BackendServer.start();
        // The data folder is created first, and the test looks for the downloaded file in its temp
        // subfolder.
        File data = new File(Environment.getExternalStorageDirectory(), "dratevan/worldonemap");
        data.mkdirs();
        putSettings();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadManager manager = DownloadManager.getInstance(activity);

        // A file the server does not hold: the error is shown, nothing is kept.
        manager.startDownloadDialog("/software/none.zip", "t");
        agree();
        // Polls up to 50 × 100 ms = 5 s for any toast to appear.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("404"));
        // A failed download must not leave a partial file behind.
        assertFalse(new File(data, "temp/none.zip").exists());

        manager.startDownloadDialog("/software/worldmap-2.zip", "t");
        agree();
        File saved = new File(data, "temp/worldmap-2.zip");
        // The 404 toast from the first download is still the latest one, so waiting for a non-null
        // toast would end at once; the loop waits for the success text instead.
        for (int i = 0; i < 50 && !activity.getString(R.string.file_has_downloaded).equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(100);
        }
        assertEquals(activity.getString(R.string.file_has_downloaded), ShadowToast.getTextOfLatestToast());
        // The same file is read straight from the stub server, and both copies must match byte for
        // byte.
        try (InputStream in = new URL("http://gcms.example/file/software/worldmap-2.zip").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void aFailedDownloadClosesTheProgressDialog() throws Exception {
        BackendServer.start();
        putSettings();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadManager.getInstance(activity).startDownloadDialog("/software/none.zip", "t");
        agree();
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) idle(100);
        // The latest dialog is the one opened after agreeing, and it has to be closed once the
        // error is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void agree() throws Exception {
        // Clicks the positive button of the most recent alert, which is the download question,
        // then waits 300 ms so the download can start.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(300);
    }
}
