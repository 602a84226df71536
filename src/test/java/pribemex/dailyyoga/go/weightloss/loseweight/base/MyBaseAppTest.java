/*
 * Checks that Robolectric builds the application from the manifest as MyBaseApp, that
 * MyBaseApp.getInstance returns that same object, and that isReady is already true when the runner
 * hands the test its application.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBaseAppTest {
    @Test
    public void applicationStartsFromManifestAndDoesItsStartUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyBaseApp);
        assertSame(app, MyBaseApp.getInstance());
        assertTrue(MyBaseApp.isReady());
    }
}
