/*
 * A holder class for two nested interfaces; its private constructor means it is never
 * instantiated.
 */
package yo;

import androidx.fragment.app.Fragment;

/**
 * What a workout intro screen offers the panels it opens over itself (see actions.ActionContract).
 */
public final class IntroFragment {

    private IntroFragment() {
    }

    /** The host keeps the panel that attached last, so the back key can close it first. */
    public interface Callback {
        void setCurrentFragment(Fragment fragment);
    }

    /** Marks a host that takes such panels; the panels call nothing else on it. */
    public interface Listener {
    }
}
