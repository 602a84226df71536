package event;

/** Close the info screen and show the screen it covered. */
public class SwitchFragHideEvent extends SwitchFragEvent {
}
