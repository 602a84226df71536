package event;

/** Pause the action: the player lays the pause (or info) screen over it. */
public class OverlayEvent extends SwitchFragEvent {
}
