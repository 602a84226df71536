/*
 * The constructor stores kind without checking it; ACTION_NEXT and ACTION_PREV are the only two
 * values defined.
 */
package event;

/** Go straight to the next or the previous action from the exercise screen. */
public class ActionSwitchEvent extends SwitchFragEvent {
    public static final int ACTION_NEXT = 1;
    public static final int ACTION_PREV = 2;

    public int kind;

    public ActionSwitchEvent(int kind) {
        this.kind = kind;
    }
}
