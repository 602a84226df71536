/*
 * A single-method callback, so Java callers can pass a lambda; T is the type the finished job
 * hands back.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

/** Hears the result of a job that finishes later (a remote-config fetch, the ad facade's readiness). */
public interface ResultCallback<T> {
    void onResult(T result);
}
