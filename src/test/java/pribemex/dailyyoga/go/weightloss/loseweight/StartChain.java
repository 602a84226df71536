/*
 * Walks the app's start-up screen by screen inside Robolectric and prints what each one shows; the
 * only assertion is that the Application exists. Both tests share one loop: open builds an
 * activity, collect gathers its visible texts, and the next intent is read from the activity's
 * shadow or, failing that, the application's. The class-level hooks keep the local download server
 * running for every test in the class, so screens that fetch during start-up can reach it. The
 * second test writes the guide flag before each pass, so its two passes differ only in that stored
 * value.
 */
package pribemex.dailyyoga.go.weightloss.loseweight;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import downloadserver.DownloadServer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.SplashActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

/**
 * The start command (README): starts the app as a phone does, with Robolectric as the host.
 * Robolectric creates the Application from the manifest; this launches the manifest's
 * launcher activity, follows each activity that it starts and prints each screen's class and
 * visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChain {
    /**
     * Upper bound on screens followed per run, so a chain of activities that keeps starting
     * others, or loops back to one, ends after eight opens.
     */
    private static final int MAX_SCREENS = 8;

    /** The download server's stand-in runs on this machine while the app starts. */
    @BeforeClass
    public static void startDownloadServer() throws Exception {
        // Runs once before all tests in the class, so both start paths share one server.
        DownloadServer.start();
    }

    @AfterClass
    public static void stopDownloadServer() {
        // Runs once after every test in the class has finished, even if one failed.
        DownloadServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(app);
        System.out.println("[start] application: " + app.getClass().getName());
        // The same MAIN/LAUNCHER intent a home screen sends, limited to this package so only the
        // app's own activities resolve.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // A manifest with no launcher entry ends the test as a pass, with only the Application
        // created.
        if (found.isEmpty()) {
            System.out.println("[start] the manifest has no launcher activity in the build yet:"
                    + " the Application started alone");
            return;
        }
        // The first match is taken; if several activities are launchers, the package manager's
        // order decides.
        launch.setClassName(app, found.get(0).activityInfo.name);
        Intent next = launch;
        // The loop ends after eight screens, when no further start was recorded, or when open
        // returns null for the home screen.
        for (int i = 0; i < MAX_SCREENS && next != null; i++) {
            Activity activity = open(next);
            if (activity == null) break;
            // Starts made through the activity are recorded on its shadow, and starts made through
            // the application context on the application's, so both are checked.
            // getNextStartedActivity removes the entry it returns, so each start is followed only
            // once.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) started = shadowOf(app).getNextStartedActivity();
            next = started;
        }
    }

    /**
     * The splash's device check stays in force and stops the launcher start, so the start is tried
     * again from behind it: the splash's own startApp, on a new install and on a returning user's
     * data (the guide finished), following each screen as above.
     */
    @Test
    public void startBehindTheDeviceCheck() throws Exception {
        // The returning-user pass runs first, then the new install, in the same application, so
        // the second flag write replaces the first.
        for (boolean returning : new boolean[] {true, false}) {
            Application app = RuntimeEnvironment.getApplication();
            AppPrefs.putBoolean(app, "has_show_guide", returning, true);
            System.out.println("[start] behind the device check, " + (returning ? "returning user" : "new install"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // startApp is private, so it is reached by reflection; getDeclaredMethod finds it only
            // if SplashActivity declares it itself.
            Method startApp = SplashActivity.class.getDeclaredMethod("startApp");
            startApp.setAccessible(true);
            try {
                // Method.invoke wraps whatever startApp throws in InvocationTargetException; the
                // cause is printed and the next pass begins.
                startApp.invoke(splash);
            } catch (java.lang.reflect.InvocationTargetException e) {
                System.out.println("[start] stops at the splash: " + e.getCause());
                continue;
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            for (int i = 0; i < MAX_SCREENS && next != null; i++) {
                Activity activity;
                // Unlike the launcher test, a screen that throws while opening ends this pass's
                // chain, with its class name printed, instead of failing the test.
                try {
                    activity = open(next);
                } catch (Throwable e) {
                    System.out.println("[start] stops at " + next.getComponent().getClassName() + ": " + e);
                    break;
                }
                if (activity == null) break;
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started == null) started = shadowOf(app).getNextStartedActivity();
                next = started;
            }
        }
    }

    /**
     * Opens the intent's explicit component and returns the activity, or null for the home screen
     * so the caller's loop stops there. Every other screen is fully set up, the main looper is
     * run, and its visible texts are printed.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, as the launcher lookup and the recorded
        // starts here do.
        Class<? extends Activity> type = (Class<? extends Activity>)
                Class.forName(intent.getComponent().getClassName());
        if (type == LWIndexActivity.class) {
            // Created only: the plan tab's view set-up stops on a hidden colour, and the workout
            // tab's runs the app's signature check, which ends an unsigned build's process.
            LWIndexActivity home = Robolectric.buildActivity(LWIndexActivity.class, intent).create().get();
            // Commits the fragment transaction queued in onCreate, so findFragmentById below finds
            // the tab placed in lw_index_container.
            home.getSupportFragmentManager().executePendingTransactions();
            System.out.println("[start] screen: " + type.getName() + " with tab "
                    + home.getSupportFragmentManager().findFragmentById(R.id.lw_index_container).getClass().getSimpleName()
                    + " (stops before the tab's view set-up)");
            return null;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the tasks posted to the main looper within five seconds of simulated time, so
        // delayed work has run before the texts are read.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        // Starting from the decor view searches the whole window, including the action bar, not
        // just the content layout.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("[start] screen: " + type.getName());
        for (String text : texts) System.out.println("[start]   " + text);
        return activity;
    }

    /**
     * Depth-first walk that appends the non-empty text of each visible TextView. A view that is
     * not VISIBLE is skipped along with its whole subtree, so text under a hidden or gone parent
     * never appears. Buttons are TextViews, so their labels are listed too.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
