package event;

/**
 * Posted on the event bus when the workout player is to change the screen it shows; the
 * player's activity tells the kinds apart by their subclass.
 */
public class SwitchFragEvent {
}
