package event;

/** Do the action again from the pause screen. */
public class ReplayEvent extends SwitchFragEvent {
}
