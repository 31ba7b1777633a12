/*
 * Sends real requests through the HttpUtils builder to the local BackendServer and records the one
 * answer the string callback gives. Success fills result and failure fills error. A GET with a
 * parameter must return the record's JSON, a POST to an unknown path must fail with HTTP 404, and
 * a builder without a URL must throw at execute. waitForAnswer polls until either field is set.
 */
package com.zentalix.common.http;

import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** The generic HTTP helper (no caller in the app): its chained requests over OkhttpEngine. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so result and error start null every time.
     */
    private String result;
    private Exception error;

    private final StringCallBack callBack = new StringCallBack() {
        @Override
        public void onSuccess(String r) {
            result = r;
        }

        @Override
        public void onError(Exception e) {
            error = e;
        }
    };

    @Test
    public void getsTheTextOfAUrlWithItsParams() throws Exception {
        BackendServer.start();
        HttpUtils.with(context).url("http://apps.service-b.example/api/software/世界大地图").get()
                .addParam("t", 1).execute(callBack);
        waitForAnswer();
        assertNull(error);
        // Only one fragment of the body is checked: the record's download path.
        assertTrue(result, result.contains("\"dl_url\":\"/software/worldmap-2.zip\""));
    }

    @Test
    public void reportsAFailedRequest() throws Exception {
        BackendServer.start();
        HttpUtils.with(context).url("http://apps.service-b.example/api/software/none").post()
                .addParam("a", "b").execute(callBack);
        waitForAnswer();
        assertNull(result);
        // A non-success status arrives through onError, with the status in the message, and result
        // stays null.
        assertEquals("HTTP 404", error.getMessage());
    }

    @Test
    public void refusesARequestWithoutUrl() {
        try {
            // With no url set, execute throws NullPointerException at once with the message "path
            // is null". Reaching fail means nothing was thrown.
            HttpUtils.with(context).get().execute(callBack);
            fail();
        } catch (NullPointerException e) {
            assertEquals("path is null", e.getMessage());
        }
    }

    private void waitForAnswer() throws Exception {
        // At most 50 rounds of 100 ms idling, about 5 s. Either callback ends the wait, and the
        // assertion reports when neither came.
        for (int i = 0; i < 50 && result == null && error == null; i++) idle(100);
        assertTrue("no answer", result != null || error != null);
    }
}
