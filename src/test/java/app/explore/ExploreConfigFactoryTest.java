/*
 * Checks that ExploreConfigFactory builds its config from the unpacked shipped explore assets when
 * the saved server config claims a newer version whose files were never downloaded.
 */
package app.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vo.ExploreConfig;

@RunWith(RobolectricTestRunner.class)
public class ExploreConfigFactoryTest {

    @Test
    public void shippedAssetsGiveTheConfigWhenTheNewerServerCopyWasNeverUnpacked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The unpack returns 1 here, the same id the built config reports below. The preference
        // then names "explore" as the default assets folder.
        assertEquals(1, ViewUtils.loadDefaultAssetsConfig(context, "explore"));
        SharedPrefsHelper.putStringSync(context, "explore_defaultassets", "explore");
        // A server config of a later version whose files were never downloaded.
        ExploreUpdater.saveExploreConfig(context, "{\"ver\":5,\"sort\":[]}", true);

        ExploreConfig config = ExploreConfigFactory.createConfig(context);

        assertNotNull(config);
        assertTrue(config.isValid());
        assertEquals(1, config.getExploreId());
        assertEquals(3, config.getSortConfigObject().getJSONArray("sort").length());
        assertEquals(14, config.getExploreConfigObject().getJSONObject("moddata").getJSONObject("2").getInt("module"));
        assertEquals("Full body stretch", config.getResourcesObject().getString("full_body_stretch"));
        // The data dir is the asset URL of the shipped folder rather than a path in app storage,
        // which shows the asset copy was the one used.
        assertEquals("file:///android_asset/explore/images", config.getDataDir());
    }
}
