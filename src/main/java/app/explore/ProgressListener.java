/*
 * Callbacks reporting a task's start, integer progress, finish and error.
 */
package app.explore;

public interface ProgressListener {
    void onError(Exception exc);

    void onFinish();

    void onProgress(int i);

    void onStart();
}
