/*
 * Posts a bid request for one placement on a new background thread and reports the outcome through
 * a BidCallback. BidRequestBuilder produces the request body. The JSON reply must carry status
 * "200" and a non-empty "data" string, which becomes a BidResponse. Every other outcome ends in
 * onBidError: an HTTP code other than 200, a different status, missing data, malformed JSON or any
 * thrown error. Both the request body and the raw reply go to ErrorReporter's log, and callbacks
 * run on the worker thread, not the caller's.
 */
package bidding;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class BidFetcher {
    public void requestBid(@NonNull final Context context,
                           @NonNull final String placementId,
                           @NonNull final AdFormat adFormat,
                           @NonNull final BidCallback callback) {
        // Returns at once; the thread does the blocking network work and the advertising ID lookup
        // inside BidRequestBuilder.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream outputStream = null;
                InputStreamReader reader = null;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://bidserver.example/get_bid");
                    connection = (HttpURLConnection) url.openConnection();

                    // 设置是否向HttpURLConnection输出，因为这个是post请求，参数要放在
                    // http正文内，因此需要设为true, 默认情况下是false;
                    connection.setDoOutput(true);

                    // 设置是否从HttpURLConnection读入，默认情况下是true;
                    connection.setDoInput(true);

                    // Ten seconds for the connection and ten for each read.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);

                    // 设定请求的方法为"POST"，默认是GET
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("Charset", "utf-8");

                    outputStream = connection.getOutputStream();
                    // Built here on the worker thread because the builder makes blocking calls.
                    String postContent = BidRequestBuilder.buildBidRequest(context, placementId, adFormat);
                    reporting.ErrorReporter.getInstance().log(context, postContent);
                    outputStream.write(postContent.getBytes());

                    int responseCode = connection.getResponseCode();
                    // Only 200 is read; every other code, including other 2xx codes, is reported
                    // as an error.
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        // The reply is decoded with the platform default charset.
                        reader = new InputStreamReader(connection.getInputStream());
                        char[] buffer = new char[2048];
                        int len;
                        StringBuffer stringBuffer = new StringBuffer();
                        while ((len = reader.read(buffer)) != -1) {
                            stringBuffer.append(buffer, 0, len);
                        }

                        reporting.ErrorReporter.getInstance().log(context, stringBuffer.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
                            String status = jsonObject.optString("status", "");
                            // optString turns a numeric status into text, so both "200" and 200 in
                            // the JSON match here.
                            if (status.equals("200")) {
                                String data = jsonObject.optString("data", "");
                                if (!TextUtils.isEmpty(data))
                                    callback.onBidSuccess(new BidResponse(data));
                                else
                                    callback.onBidError("Can't get data from response.");
                            } else {
                                // Produces text like "status:500#message:..." from the reply's
                                // status and message fields.
                                callback.onBidError(
                                        "status:" + status + "#message:" + jsonObject.optString("message", ""));
                            }
                        } catch (JSONException e) {
                            callback.onBidError("response json exception:" + e.getMessage());
                        }
                    } else {
                        callback.onBidError("responseCode != 200 " + responseCode);
                    }
                    connection.disconnect();
                } catch (Throwable e) {
                    callback.onBidError("network request exception");
                    reporting.ErrorReporter.getInstance().logException(context, e);
                } finally {
                    // Runs whether or not the request succeeded; a failure while closing is only
                    // printed.
                    try {
                        if (null != outputStream) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        if (null != reader) reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "FAN-OB").start();
    }
}
