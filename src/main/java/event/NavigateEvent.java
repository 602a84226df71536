/*
 * The defaults are skipped false and forward true, so the no-argument form stands for a normal
 * forward finish.
 */
package event;

/** An action is done (or skipped, or the user goes back): the player moves to the rest. */
public class NavigateEvent extends SwitchFragEvent {
    public boolean skipped;
    public boolean forward = true;

    public NavigateEvent() {
    }

    public NavigateEvent(boolean skipped, boolean forward) {
        this.skipped = skipped;
        this.forward = forward;
    }
}
