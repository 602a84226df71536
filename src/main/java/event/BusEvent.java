package event;

/**
 * Posted on the event bus when the pause screen's detail panel has closed; the pause screen then
 * removes the panel's fragment.
 */
public class BusEvent {
}
