/*
 * The no-argument constructor leaves fromDialog false; the field is public and mutable.
 */
package event;

/** Quit the workout; fromDialog when the exit dialog asked for it. */
public class ExitEvent {
    public boolean fromDialog;

    public ExitEvent() {
    }

    public ExitEvent(boolean fromDialog) {
        this.fromDialog = fromDialog;
    }
}
