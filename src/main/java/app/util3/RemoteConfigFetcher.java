/*
 * Lazily created singleton that fetches and activates Firebase Remote Config at most once per
 * 12-hour window and serves string values from it. Only the first getInstance call runs the fetch
 * with its callback; later calls return the same instance without fetching or invoking their
 * callback. The static lastFetchTime moves only on a successful fetch, and the fetching flag turns
 * away a second fetch while one is in flight. The callback receives true only from the success
 * listener.
 */
package app.util3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

/** @noinspection all*/
public class RemoteConfigFetcher {
    private static RemoteConfigFetcher instance;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig mRemoteConfig;
    /**
     * -1 makes the first window check pass, since current time minus -1 always exceeds the
     * expiration.
     */
    private static long lastFetchTime = -1;
    /**
     * 12 hours in milliseconds, which is 43,200,000.
     */
    private static long cacheExpiration = 1000 * 60 * 60 * 12;

    private boolean fetching = false;

    private RemoteConfigFetcher(final FetchCallback callback) {
        fetchConfig(callback);
    }

    public static synchronized RemoteConfigFetcher getInstance(FetchCallback callback) {
        if (instance == null) instance = new RemoteConfigFetcher(callback);
        return instance;
    }

    private synchronized void fetchConfig(final FetchCallback callback) {
        try {
            mRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            // If the last success was 13 hours ago, the fetch proceeds; if it was 2 hours ago, the
            // callback gets false and nothing is fetched. Resetting to -1 keeps the window open if
            // this fetch then fails.
            if (System.currentTimeMillis() - lastFetchTime > cacheExpiration) {
                lastFetchTime = -1;
            } else {
                // The callback receives false whenever no fetch is started. Once a fetch starts,
                // the listeners report its result to the callback.
                if (callback != null) {
                    callback.onComplete(false);
                }
                return;
            }

            if (fetching) {
                if (callback != null) {
                    callback.onComplete(false);
                }
                return;
            }

            fetching = true;
            OnSuccessListener<Boolean> successListener = new OnSuccessListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    // The 12-hour window starts from the time of a successful fetch, not from when
                    // the request was made.
                    RemoteConfigFetcher.lastFetchTime = System.currentTimeMillis();
                    fetching = false;
                    if (callback != null) {
                        callback.onComplete(true);
                    }
                }
            };
            OnFailureListener failureListener = new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    fetching = false;
                    if (callback != null) {
                        callback.onComplete(false);
                    }
                }
            };

            // Firebase's own minimum interval of 3600 s and a 60 s fetch timeout apply on top of
            // the 12-hour window above.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).setFetchTimeoutInSeconds(60).build();
            mRemoteConfig.setConfigSettingsAsync(configSettings);
            mRemoteConfig.fetchAndActivate().addOnSuccessListener(successListener).addOnFailureListener(failureListener);

        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onComplete(false);
            }
            fetching = false;
        }
    }


    /**
     * Reads the active Remote Config value as a string and creates the Firebase instance if no
     * fetch has stored one. It falls back to defaultValue only for an empty or null key, a null
     * value, or a thrown error.
     */
    public String getString(String key, String defaultValue) {
        try {
            if (mRemoteConfig == null) {
                mRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            }
            if (!TextUtils.isEmpty(key)) {
                FirebaseRemoteConfigValue value = mRemoteConfig.getValue(key);
                if (value != null) {
                    return value.asString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    /**
     * Receives a single completion result; false covers skipped fetches as well as failed ones.
     */
    public interface FetchCallback {
        void onComplete(boolean success);
    }
}
