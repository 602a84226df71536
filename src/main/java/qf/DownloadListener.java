package qf;

/** Hears the download of one file, named by its url: progress in percent, then success or error. */
public interface DownloadListener {
    default void onProgress(String url, int progress) {
    }

    void onError(String url, String error);

    void onSuccess(String url);

    /** The default members, for implementers that pass on to them. */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onProgress(DownloadListener listener, String url, int progress) {
        }
    }
}
