/*
 * The no-argument constructor leaves watched false; as a SwitchFragEvent, it is told apart by its
 * class.
 */
package event;

/** Open the action's info screen; watched when the user asked to watch the action. */
public class ActionRequestEvent extends SwitchFragEvent {
    public boolean watched;

    public ActionRequestEvent() {
    }

    public ActionRequestEvent(boolean watched) {
        this.watched = watched;
    }
}
