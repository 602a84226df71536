/*
 * Checks that MyTargetActivity takes its listener from the static pendingListener slot when it is
 * created and clears that slot. The listener fills the content layout and receives the resume and
 * destroy calls. A second activity built from the same intent finds the slot empty and finishes at
 * once. The listener records its lifecycle calls in one string, so the test can check their order.
 */
package com.my.target.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyTargetActivityTest {

    @Test
    public void showsTheContentItsListenerBuildsAndFinishesWithoutOne() {
        StringBuilder events = new StringBuilder();
        // The listener is set before the activity is built, because creation reads this slot.
        // handleBackPressed returns true and onMenuItemSelected returns false, but neither is
        // called in this test.
        MyTargetActivity.pendingListener = new MyTargetActivity.ActivityListener() {
            public boolean handleBackPressed() { return true; }
            public void onActivityDestroy() { events.append("destroy;"); }
            public void onActivityPause() { }
            public void onActivityResume() { events.append("resume;"); }
            public void onActivityStart() { }
            public void onActivityStop() { }
            public void onCreateContent(MyTargetActivity activity, Intent intent, FrameLayout root) {
                TextView ad = new TextView(activity);
                ad.setText("ad");
                root.addView(ad);
            }
            public boolean onMenuItemSelected(MenuItem item) { return false; }
            public void onWindowAttached(MyTargetActivity activity) { }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTargetActivity.class);
        ActivityController<MyTargetActivity> controller =
                Robolectric.buildActivity(MyTargetActivity.class, intent).setup();
        MyTargetActivity activity = controller.get();
        // The slot is null after setup, which shows the activity took the listener, so one
        // listener serves only one activity.
        assertNull(MyTargetActivity.pendingListener);
        assertEquals("ad", ((TextView) activity.contentLayout.getChildAt(0)).getText().toString());
        controller.pause().stop().destroy();
        // Only resume and destroy append to the string, so pause and stop leave no trace; the
        // expected string fixes the order of the two calls.
        assertEquals("resume;destroy;", events.toString());

        // At this point the slot is already null, and create() alone is enough for the activity to
        // start finishing.
        MyTargetActivity recreated = Robolectric.buildActivity(MyTargetActivity.class, intent).create().get();
        assertTrue(recreated.isFinishing());
    }
}
