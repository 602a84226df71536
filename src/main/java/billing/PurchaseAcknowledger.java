/*
 * Reports a completed purchase to a remote billing endpoint and hands the server's verdict to a
 * callback. acknowledge checks connectivity, then on a new thread POSTs a form body whose purchase
 * data is encrypted with SignatureCipher. It decrypts the reply with the same cipher and reads
 * code and data from its JSON. Every outcome, success or failure, ends in AckCallback.onResult,
 * which may run on the caller's thread or on the worker thread.
 */
package billing;

import rennelia.NetworkUtils;
import reporting.ErrorReporter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PurchaseAcknowledger {

    public interface AckCallback {
        void onResult(int code, String message);
    }

    public void acknowledge(@NonNull final Context context, @NonNull final Purchase purchase, @NonNull final AckCallback callback) {
        // When offline, the callback fires synchronously on the caller's thread with code 12, the
        // same code used for exceptions below.
        if (!NetworkUtils.isNetWorkState(context)) {
            callback.onResult(12, "Network error");
            return;
        }
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream outputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    URL url = new URL("https://billing.example/api/v1/android/ack");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Charset", "utf-8");
                    // The encrypted data is URL-encoded because its Base64 text can hold '+', '/'
                    // and '=', which would otherwise be misread in a form body.
                    String str = "modetype=" + BillingManager.modeType + "&data=" + URLEncoder.encode(SignatureCipher.encryptPayload(context, purchase.b()), "UTF-8") + "&pkg=" + context.getPackageName() + "&version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    conn.setRequestMethod("POST");
                    outputStream = conn.getOutputStream();
                    outputStream.write(str.getBytes());
                    outputStream.flush();
                    ErrorReporter.getInstance().log(context, "getResponseCode:" + conn.getResponseCode());
                    // HttpURLConnection caches the status, so repeated getResponseCode calls do
                    // not resend the request.
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        inputStreamReader = new InputStreamReader(conn.getInputStream());
                        bufferedReader = new BufferedReader(inputStreamReader, 2048);
                        StringBuffer stringBuffer = new StringBuffer();
                        while (true) {
                            // Lines are joined without separators before decryption, giving back
                            // one continuous Base64 string.
                            String readLine = bufferedReader.readLine();
                            if (readLine == null) {
                                break;
                            }
                            stringBuffer.append(readLine);
                        }
                        String content = SignatureCipher.decryptPayload(context, stringBuffer.toString());
                        ErrorReporter.getInstance().log(context, "response:" + content);
                        // If decryption fails it returns an empty string, which JSONObject
                        // rejects; the catch block then reports code 12.
                        JSONObject jSONObject = new JSONObject(content);
                        // optInt yields 0 and optString an empty string when the field is absent.
                        callback.onResult(jSONObject.optInt("code"), jSONObject.optString("data"));
                    } else {
                        // Non-200 replies pass the HTTP status itself as the code, for example
                        // 500.
                        callback.onResult(conn.getResponseCode(), "Network error");
                    }
                } catch (Throwable th) {
                    ErrorReporter.getInstance().logException(context, th);
                    // The message may be null for exceptions created without one.
                    callback.onResult(12, th.getMessage());
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                    } catch (IOException e) {
                        callback.onResult(12, e.getMessage());
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }
}
