package event;

/** Go on with the workout. */
public class ContinueEvent {
}
