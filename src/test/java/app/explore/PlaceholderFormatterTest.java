/*
 * Checks that replacePlaceholders fills a closed marker pair from the JSON texts and leaves a lone
 * trailing marker as it is. Here "#!MLS#title#!MLS#" becomes "Yoga" while "#!MLS#days" stays.
 */
package app.explore;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderFormatterTest {

    @Test
    public void anUnclosedMarkerIsLeftAsItIsAfterTheClosedOnesAreFilled() throws Exception {
        JSONObject texts = new JSONObject().put("title", "Yoga");

        String result = PlaceholderFormatter.replacePlaceholders(RuntimeEnvironment.getApplication(),
                "#!MLS#title#!MLS# for #!MLS#days", null, texts);

        assertEquals("Yoga for #!MLS#days", result);
    }
}
