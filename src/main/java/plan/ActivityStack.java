/*
 * Holds one constant; the private constructor keeps the class from ever being instantiated.
 */
package plan;

/** Settings shared by a workout's actions. */
public final class ActivityStack {
    /** Seconds of an action whose exercise gives none. */
    public static final int defaultDuration = 30;

    private ActivityStack() {
    }
}
