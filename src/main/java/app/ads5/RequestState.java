/*
 * A class with no fields; create returns a new instance on every call.
 */
package app.ads5;

/**
 * The state a Request creates once and shares through getState.
 */
public final class RequestState {
    public static RequestState create() {
        return new RequestState();
    }
}
