/*
 * result is stored unchecked, so 0, 3 or -1 all count as a plain quit.
 */
package event;

/** A challenge ends: result 1 completed, 2 quit with its stats saved, else quit. */
public class QuitChallengeEvent {
    public int result;

    public QuitChallengeEvent(int result) {
        this.result = result;
    }
}
