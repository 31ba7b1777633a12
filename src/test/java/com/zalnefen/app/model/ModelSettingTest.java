/*
 * Checks that initModels, run on the application, registers each listed class path as an active
 * model and stores the active set in the default shared preferences under
 * ModelManager.MODEL_ACTIVE_IDS_STRING. Every lookup runs after initModels.
 */
package com.zalnefen.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelSettingTest {

    @Test
    public void everyModelThatCallersOpenByIdIsRegisteredAndActive() {
        ModelManager.getInstance().initModels(RuntimeEnvironment.getApplication());
        String[] ids = {
                "com.app.lib.measuretools.areaanddistance.MeasureAreaModel",
                "com.app.lib.measuretools.areaanddistance.MeasureDistanceModel",
                "com.app.lib.measuretools.profile.ProfileModel",
                "com.garnetro.GarneTroModel",
                "com.veldavel.app.model.search.SearchModel",
                "com.veldavel.app.model.surround.SurroundModel",
        };
        for (String id : ids) {
            ModelSettingParserObject info = ModelManager.getInstance().getModelInfo(id);
            assertNotNull(id, info);
            // The record must carry the class path it was looked up by, so a lookup that answers
            // with another model's record fails here.
            assertEquals(id, info.mClassPath);
            assertTrue(id, info.isActive);
        }
        // The first run records the active set for later starts.
        String saved = android.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(ModelManager.MODEL_ACTIVE_IDS_STRING, "");
        // Only substrings are checked, so the order and separators of the stored ids don't matter.
        // A missing key reads as the empty default and fails every check.
        for (String id : ids) {
            assertTrue(id, saved.contains(id));
        }
    }
}
