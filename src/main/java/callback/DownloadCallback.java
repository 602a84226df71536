/*
 * In onProgress, url and fileName name the file just finished, and done counts the finished files,
 * so the third of five reports 3 of 5.
 */
package callback;

/**
 * Hears one batch download of action resources: one onProgress per finished file (done of total),
 * then either onSuccess once, or onFailed once at the first file that failed. The id is the
 * batch's own id.
 */
public interface DownloadCallback {
    void onProgress(long id, String url, String fileName, int done, int total);

    void onFailed(long id, String message);

    void onSuccess(long id);
}
