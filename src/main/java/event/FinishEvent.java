/*
 * Each constructor fills only its own fields and leaves the rest at their defaults, so a bare
 * event has a null type, status 0 and showRearview false. Receivers have only these values to tell
 * the three uses apart.
 */
package event;

/**
 * Posted on the event bus when screens finish: base2.BaseActivity finishes itself on
 * FINISH_ALL (BaseActivity.finishAll); an exercise posts its end status and whether to show
 * the rear view; the ready screen posts it bare when its countdown ends, and the workout
 * player then shows the action.
 */
public class FinishEvent extends SwitchFragEvent {

    public enum FinishEventType {
        FINISH_ALL
    }

    public FinishEventType type;
    public int status;
    public boolean showRearview;

    public FinishEvent() {
    }

    public FinishEvent(FinishEventType type) {
        this.type = type;
    }

    public FinishEvent(int status, boolean showRearview) {
        this.status = status;
        this.showRearview = showRearview;
    }
}
