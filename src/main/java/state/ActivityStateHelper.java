/*
 * Wraps one activity, held until onDestroy, and must be driven from that activity's onCreate,
 * onResume, onSaveInstanceState and onDestroy. show opens PayActivityB only while the screen is
 * resumed; otherwise it stores the code in pendingCode, where -1 means none. onSaveInstanceState
 * writes that code to the bundle so onCreate reads it back after re-creation. The back-stack
 * helpers act on the activity's support FragmentManager.
 */
package state;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import pribemex.dailyyoga.go.weightloss.loseweight.iap.PayActivityB;

/**
 * Keeps a screen's pay offer and page state over its life. An offer asked for while the screen is
 * not in front (after onSaveInstanceState) waits as the pending code, kept across re-creation,
 * until the screen hands it back on resume; back presses first pop the screen's own pages.
 */
public class ActivityStateHelper {
    private static final String KEY_PENDING_CODE = "state_helper_pending_code";

    private Activity activity;
    /**
     * A stored code stays until handlePending or a resumed show clears it.
     */
    private int pendingCode = -1;
    /**
     * False until onResume. onSaveInstanceState and onDestroy set it back, so offers asked for
     * between then and the next onResume are deferred.
     */
    private boolean resumed;

    /** The source names the caller for its analytics; the pay page itself takes only the code. */
    public ActivityStateHelper(Activity activity, String source) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key reads as -1, so a first start has nothing pending.
            pendingCode = savedInstanceState.getInt(KEY_PENDING_CODE, -1);
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        resumed = false;
        outState.putInt(KEY_PENDING_CODE, pendingCode);
    }

    public void onDestroy() {
        resumed = false;
        // With the activity dropped, show returns at once and the back-stack helpers find no
        // FragmentManager.
        activity = null;
    }

    public Integer getPendingCode() {
        // The int is boxed, so the result is never null; -1 stands for none.
        return pendingCode;
    }

    /** Opens the pay page for the offer code, or keeps the code pending while the screen is away. */
    public void show(int code, Long trackerId) {
        // A finishing or destroyed screen gets no offer, and the code is not stored either.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!resumed) {
            pendingCode = code;
            return;
        }
        // Cleared before starting, so the same offer is not started again by a later
        // handlePending.
        pendingCode = -1;
        PayActivityB.start(activity, code, trackerId);
    }

    public void handlePending(Integer code, Long trackerId) {
        // Clears first, so if the screen is still not resumed, show stores the code again.
        // Example: handlePending(7, id) while not resumed leaves pendingCode at 7; with null or
        // -1, it simply ends at -1.
        pendingCode = -1;
        if (code != null && code != -1) {
            show(code, trackerId);
        }
    }

    /** The pages the screen has stacked on its back stack. */
    public int getCount() {
        FragmentManager manager = fragmentManager();
        // An activity that is not a FragmentActivity, or a destroyed helper, counts as an empty
        // back stack.
        return manager == null ? 0 : manager.getBackStackEntryCount();
    }

    /** Pops count pages, or with a name every page down to and with the one of that name. */
    public void popTo(int count, String name) {
        FragmentManager manager = fragmentManager();
        if (manager == null) {
            return;
        }
        if (name != null) {
            // Pops the named entry and every entry above it. popBackStack is asynchronous, so
            // getCount can lag until the queued pops run.
            manager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            return;
        }
        // Each call queues one pop; a count of 0 or less pops nothing.
        for (int i = 0; i < count; i++) {
            manager.popBackStack();
        }
    }

    private FragmentManager fragmentManager() {
        return activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    // The calls below take their callers' form: the optional last argument left out (bit 2 of mask).

    public static void popTo$default(ActivityStateHelper helper, int count, String name, int mask, Object unused) {
        // Example: mask 2 drops name and pops count pages, while mask 0 passes name on, so count
        // is ignored.
        helper.popTo(count, (mask & 2) != 0 ? null : name);
    }

    public static void showWithDefaults(ActivityStateHelper helper, int code, Long trackerId, int mask, Object unused) {
        // Same mask rule: with bit 2 set, trackerId is passed as null.
        helper.show(code, (mask & 2) != 0 ? null : trackerId);
    }

    public static void handlePending(ActivityStateHelper helper, Integer code, Long trackerId, int mask, Object unused) {
        helper.handlePending(code, (mask & 2) != 0 ? null : trackerId);
    }
}
