package event;

/** The rest is over: the player shows the next action. */
public class NextEvent extends SwitchFragEvent {
}
