package event;

/** Play on from the pause screen: the player shows the action again. */
public class PlayEvent extends SwitchFragEvent {
}
