/*
 * resume is final, so each event keeps the choice it was created with; a different choice needs a
 * new event.
 */
package event;

/**
 * Leave the pause screen for the action again; resume is true when the action is to start over
 * (the pause screen's "later" and restart), false when it just goes on.
 */
public class PauseToActionEvent extends SwitchFragEvent {
    public final boolean resume;

    public PauseToActionEvent(boolean resume) {
        this.resume = resume;
    }
}
