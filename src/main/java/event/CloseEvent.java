/*
 * The flag is a public mutable field, set here only through the constructor.
 */
package event;

/** The exit dialog closed; restart when the workout is to start over. */
public class CloseEvent {
    public boolean restart;

    public CloseEvent(boolean restart) {
        this.restart = restart;
    }
}
