/*
 * Receives the start, success or failure of one Unzipper run.
 */
package archive;

public interface UnzipCallback {
    void onStart();
    void onSuccess();
    void onError(Exception e);
}
