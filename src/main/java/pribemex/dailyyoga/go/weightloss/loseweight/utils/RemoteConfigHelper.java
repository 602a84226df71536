package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import config.ConfigProvider;

import app.strings.StringDecoder;

public class RemoteConfigHelper {
    private static long cachedFetchTimeout = -1L;

    public static long fetchTimeout = 0;

    public static long getFetchTimeout(Context context) {
        if (cachedFetchTimeout != -1L) {
            return cachedFetchTimeout;
        }
        String value = ConfigProvider.getInstance(context).getString(StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
            cachedFetchTimeout = Long.parseLong(value);
            return cachedFetchTimeout;
        }
        return 15000L;
    }

    public static void fetchConfig(ResultCallback<Boolean> callback) {
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            Task<Boolean> task = remoteConfig.fetchAndActivate();
            task.addOnSuccessListener(new OnSuccessListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
