/*
 * The type is a public int, stored without a range check.
 */
package event;

/** One second of the workout timer, for the screen of its type (0 ready, 1 action, 2 rest). */
public class TimerEvent {
    public int type;

    public TimerEvent(int type) {
        this.type = type;
    }
}
