/*
 * One-method listener; put whatever follows the finished step in onComplete.
 */
package cq;

/** Told once when a step shown over a screen (such as a guide) has finished. */
public interface Callback {
    void onComplete();
}
