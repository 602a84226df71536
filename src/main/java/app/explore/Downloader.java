/*
 * A DownloadTaskImpl is filled through its three setters and then run, blocking the calling
 * thread. It requires HTTP 200, streams the body into the file, and reports once to the listener.
 * Failures go to onDownloadError rather than being thrown, and the connection is always
 * disconnected.
 */
package app.explore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file on the thread that runs the request, then reports the file or
 * the error to its listener.
 */
public class Downloader {

    public interface DownloadListener {
        void onDownloadComplete(File downloadedFile);

        void onDownloadError(Throwable exception);
    }

    public interface DownloadRequest extends Runnable {
        void setFile(File file);

        void setUrl(String url);

        void setListener(DownloadListener listener);
    }

    /**
     * All setters must be called before run; a null url or file fails inside run and reaches
     * onDownloadError.
     */
    public static class DownloadTaskImpl implements DownloadRequest {
        private File file;
        private String url;
        private DownloadListener listener;

        @Override
        public void setFile(File file) {
            this.file = file;
        }

        @Override
        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void setListener(DownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Allows ten seconds to connect and twenty between reads; either timeout reaches
                // onDownloadError as an exception.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                int code = conn.getResponseCode();
                // Any status but 200, even 204 or 206, becomes an IOException such as 'code:404'
                // for the listener.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("code:" + code);
                }
                // The file is overwritten from its start; a failure midway leaves a partial file
                // in place.
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                // The call sits inside the try, so an exception thrown by onDownloadComplete is
                // passed on to onDownloadError.
                if (listener != null) {
                    listener.onDownloadComplete(file);
                }
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onDownloadError(e);
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
