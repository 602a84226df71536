/*
 * Downloads a remote configuration text with a single GET request and returns it as a string;
 * getRemoteConfigText turns a null result into an empty string.
 */
package app.explore;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import common.AppInfo;

public class RemoteConfigFetcher {

    public static String getRemoteConfigText(Context context) {
        String content = fetchRemoteConfig(context);
        if (content == null) {
            content = "";
        }
        return content;
    }

    private static String fetchRemoteConfig(Context context) {
        {
            InputStreamReader inputStream = null;
            String configContent = "";
            HttpURLConnection urlConn = null;
            try {
                // The request URL is the configured base URL with this app's package name and
                // filetype=1 as query parameters.
                String url = AppInfo.getConfigUrl() + "?pkg=" + context.getPackageName() + "&filetype=1";
                URL realUrl = new URL(url);

                if (url.startsWith("https")) {
                    urlConn = (HttpsURLConnection) realUrl.openConnection();
                } else {
                    urlConn = (HttpURLConnection) realUrl.openConnection();
                }

                // Connecting and reading each time out after 10 seconds; a timeout is caught below
                // and yields an empty result.
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setConnectTimeout(10 * 1000);
                urlConn.setReadTimeout(10 * 1000);
                urlConn.setRequestMethod("GET");
                urlConn.setRequestProperty("Content-Type", "application/json");
                urlConn.setRequestProperty("Charset", "utf-8");

                // Any status other than 200 returns an empty string without reading the body. The
                // body is read in 8192-char chunks using the platform default charset.
                if (HttpURLConnection.HTTP_OK == urlConn.getResponseCode()) {
                    inputStream = new InputStreamReader(urlConn.getInputStream());

                    char[] buffer = new char[1024 * 8];
                    int length = 0;
                    StringBuffer sb = new StringBuffer();
                    while ((length = inputStream.read(buffer)) != -1) {
                        sb.append(buffer, 0, length);
                    }

                    configContent = sb.toString();
                }
                return configContent;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (urlConn != null) {
                        urlConn.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return configContent;
        }
    }
}
