/*
 * Opens an HTTP connection for a URL, letting any failure escape unchecked.
 */
package app.net;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultUrlConnectionOpener implements UrlConnectionOpener {
    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th2) throws T {
        throw (T) th2;
    }

    @Override // app.net.UrlConnectionOpener
    public HttpURLConnection openConnection(@NonNull URL url) {
        try {
            // The cast fails with ClassCastException for non-HTTP schemes; that and any
            // IOException reach the caller as the original exception, not wrapped.
            return (HttpURLConnection) url.openConnection();
        } catch (Throwable th2) {
            // The throw makes the catch block end abruptly, so no return is needed after it;
            // sneakyThrow throws before it returns.
            throw sneakyThrow(th2);
        }
    }
}
