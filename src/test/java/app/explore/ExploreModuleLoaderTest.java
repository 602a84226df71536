/*
 * Loads explore modules from the shipped assets through ExploreModuleLoader, checks that they
 * arrive in sort order, then binds each module's view holder to read its text. The ModuleContext
 * maps module type numbers to the class names of each module's value object and view, and the
 * loader builds from those names. The result comes back through onModulesReady some time after
 * init(), so the test polls until it lands, sleeping and idling the main looper between checks.
 */
package app.explore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.avo.module.BigCardTopModule;
import com.google.gson.avo.module.ExploreModuleBase;
import com.google.gson.avo.module.SimpleCardModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.AppSettings;
import modules.ModuleContext;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

@RunWith(RobolectricTestRunner.class)
public class ExploreModuleLoaderTest {

    @Test
    public void modulesAreBuiltFromTheShippedExploreDataInTheirSortOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewUtils.loadDefaultAssetsConfig(activity, "explore");
        SharedPrefsHelper.putStringSync(activity, "explore_defaultassets", "explore");
        // Clearing the cached config makes the loader read the one the preference now points to
        // rather than any config left in AppSettings.
        AppSettings.setExploreConfig(null);
        Map<Integer, String> voClasses = new HashMap<>();
        voClasses.put(1, BigCardTopModule.BigCardTopModuleVo.class.getName());
        voClasses.put(14, SimpleCardModule.SimpleCardModuleVo.class.getName());
        Map<Integer, String> viewClasses = new HashMap<>();
        viewClasses.put(1, BigCardTopModule.class.getName());
        viewClasses.put(14, SimpleCardModule.class.getName());
        AtomicReference<List<ExploreModuleBase>> ready = new AtomicReference<>();

        new ExploreModuleLoader(new ModuleContext(activity, "sort", voClasses, viewClasses))
                .setListener(new ExploreModuleLoader.ExploreListener() {
                    @Override
                    public void onModulesReady(int exploreId, List<ExploreModuleBase> modules) {
                        ready.set(modules);
                    }

                    @Override
                    public void onModulesLoaded(List<ExploreModuleBase> modules) {
                    }
                }).init();
        // At most 200 rounds of 20 ms, about 4 s. If the callback never comes, ready stays null
        // and modules.size() fails with a NullPointerException.
        for (int i = 0; i < 200 && ready.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<ExploreModuleBase> modules = ready.get();
        assertEquals(2, modules.size());
        assertEquals(1, modules.get(0).getModuleType());
        // A bare FrameLayout serves only as the parent for inflating the holders; nothing is
        // attached to it.
        FrameLayout parent = new FrameLayout(activity);
        TextView title = modules.get(0).getViewHolder(parent).itemView.findViewById(R.id.title);
        assertEquals("Morning yoga", title.getText().toString());
        TextView name = modules.get(1).getViewHolder(parent).itemView.findViewById(R.id.simple_card_name);
        assertEquals("Full body stretch", name.getText().toString());
    }
}
