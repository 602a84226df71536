/*
 * Strategy for opening an HttpURLConnection to a given URL.
 */
package app.net;

import androidx.annotation.NonNull;

import java.net.HttpURLConnection;
import java.net.URL;

public interface UrlConnectionOpener {
    HttpURLConnection openConnection(@NonNull URL url);
}
