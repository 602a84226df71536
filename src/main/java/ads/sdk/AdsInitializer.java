/*
 * Sets up ad serving in two steps. initData, called from the Application, stores the
 * fetch-activation flag in RemoteSettings, wraps the optional fetch callback and starts event
 * tracking when Remote Config has no usable fetch. initialize, called later from an Activity,
 * copies InitOptions into shared preferences, may start SyncService, checks the build_time
 * resource and requests consent. The static fields keep this state for the query helpers
 * isTestDevice, isAdsTurnedOff and checkAdUnitId.
 */
package ads.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import consent.ConsentManager;
import app.prefs.SharedPrefs;
import config.ConfigProvider;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventTracker;
import service.SyncService;
import settings.RemoteSettings;
import verify.AppVerifier;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class AdsInitializer {
    // The AdMob adapters the requests name; the loader creates them by these names.
    public static final String BANNER = "com.obrobex.admob.AdmobBannerAdapter";
    public static final String INTERSTITIAL = "com.obrobex.admob.AdmobInterstitialAdapter";
    public static final String NATIVE = "com.obrobex.admob.AdmobNativeAdapter";
    public static final String NATIVE_ROOT = "com.obrobex.admob.AdmobNativeBannerAdapter";
    public static final String APP_OPEN = "com.obrobex.admob.AdmobAppOpenAdapter";
    public static final String REWARDED = "com.obrobex.admob.AdmobRewardedVideoAdapter";
    /**
     * An empty value means no unit is set up: onAdError returns at once and checkAdUnitId never
     * matches.
     */
    public static String adUnitId = "";
    public static int buildVersion;
    public static boolean enabled;
    public static boolean testMode;
    /**
     * Filled on the first isAdsTurnedOff call and never cleared, so later preference changes are
     * not seen while the process lives.
     */
    private static int cachedFlag = -1; // -1 for not set, 0 for false, 1 for true
    /**
     * Copied from InitOptions.analyticsEnabled in initialize and passed to ConsentManager as its
     * last step.
     */
    private static boolean consentRequired = false;
    /**
     * Set only by initData, so initialize can tell whether initData has already run.
     */
    private static ConfigProvider fetchCallback;

    /**
     * Applies the options in a fixed order: preferences are written before the sync decision, and
     * the build_time check runs after the service may have been started.
     */
    public static void initialize(Activity activity, InitOptions options) {
        Context context = activity.getApplicationContext();
        testMode = options.testAds;

        // The toast appears when test ads are requested or AppVerifier reports a non-release
        // build, even if testAds is false.
        if (options.testAds || !AppVerifier.isRelease(activity)) {
            Toast.makeText(activity, "Test Ads Version", Toast.LENGTH_SHORT).show();
        }

        // Only test mode enforces the initData-first order; outside test mode a missing
        // fetchCallback does not stop initialization.
        if (fetchCallback == null && testMode) {
            throw new IllegalStateException("Please call initData(Application)/initData(Application, FetchCallback) in your App class");
        }

        try {
            // This check runs before setServerUrl below, so it sees the state from earlier runs; a
            // failure is only logged and setup goes on.
            if (!SharedPrefs.getPreferences(context)
                    .contains("server_url")) {
                EventTracker.init(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        buildVersion = options.buildVersion;
        SharedPrefs.setAppKey(context, options.appKey);
        SharedPrefs.setLogLevel(context, options.logLevel);
        SharedPrefs.setServerUrl(context, options.serverUrl);
        // consent is a boxed Boolean, so leaving it null keeps whatever consent is already stored.
        if (Objects.nonNull(options.consent)) {
            SharedPrefs.setConsent(context, options.consent);
        }
        consentRequired = options.analyticsEnabled;

        boolean buildVersionUpdated = false;
        try {
            // A changed build version is written back and forces a sync below; if reading or
            // writing throws, the flag stays false.
            if (SharedPrefs.getBuildVersion(context) != buildVersion) {
                SharedPrefs.setBuildVersion(context, buildVersion);
                buildVersionUpdated = true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // The time threshold is zero hours, so the first condition holds whenever the current
            // time is past the stored fetch time.
            if (System.currentTimeMillis() - SharedPrefs.getFetchTime(context) > TimeUnit.HOURS.toMillis(0)
                    || options.testAds
                    || buildVersionUpdated
            ) {
                context.startService(SyncService.createIntent(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A build_time resource of 0 throws, although preferences have already been written by
        // then.
        if (context.getResources().getInteger(BuildResIds.buildTime) == 0) {
            throw new IllegalArgumentException("Please set build_time in app build.gradle.");
        }
        // Consent is requested last, using the flag taken from analyticsEnabled above.
        ConsentManager.getInstance().request(activity, consentRequired);
    }



    /**
     * Same as initData(application, true, null).
     */
    public static void initData(Application application) {
        initData(application, true);
    }

    /**
     * Passes a null callback, which ConfigProvider.create receives unchanged.
     */
    public static void initData(Application application, boolean activateFetch) {
        initData(application, activateFetch, null);
    }

    public static void initData(Application application, boolean activateFetch, ConfigProvider.FetchCallback callback) {
        RemoteSettings.getInstance().setActivateFetch(activateFetch);

        boolean notFetched = false;
        try {
            // Counts as not fetched when Remote Config has no fetch time (-1) or its last fetch
            // status is 0; errors leave notFetched false.
            if (FirebaseRemoteConfig.getInstance().getInfo().getFetchTimeMillis() == -1L ||
                    FirebaseRemoteConfig.getInstance().getInfo().getLastFetchStatus() == 0)
                notFetched = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Assigned on every call, even with a null callback.
        fetchCallback = ConfigProvider.create(callback);

        if (notFetched) {
            EventTracker.init(application);
        }

    }


    /** Test runs use the test ad units. */
    public static boolean isTestDevice(Context context) {
        // Ignores the context and returns testMode as set by the last initialize call.
        return testMode;
    }

    /**
     * Reads both preferences only on the first call; the cached value then answers every later
     * call.
     */
    public static boolean isAdsTurnedOff(Context context) {
        if (cachedFlag == -1)
            cachedFlag = !(SharedPrefs.isAdsRemoved(context) ||
                    SharedPrefs.isAdsDisabled(context)) ? 0 : 1;
        return cachedFlag == 1;
    }


    /**
     * Returns at once when no unit is set up or the bundle is null, and any exception is only
     * logged.
     */
    public static void onAdError(Context context, Bundle loadAdError) {
        try {
            if (adUnitId.isEmpty() || loadAdError == null)
                return;
            String adUnitId = loadAdError.getString("adUnitId");
            // the comparison result is not used
            AdsInitializer.adUnitId.equals(adUnitId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    /** Whether the given unit is the one set up in adUnitId (its ads are taken preloaded). */
    public static boolean checkAdUnitId(Context context, String id) {
        // An empty adUnitId never matches, even when id is also empty.
        return !adUnitId.isEmpty() && adUnitId.equals(id);
    }

    /**
     * Plain option holder that initialize reads once; logLevel defaults to 2 and a null consent
     * leaves the stored consent unchanged.
     */
    public static class InitOptions {
        public String appKey;
        public boolean testAds;
        public String serverUrl;
        public int logLevel = 2; // default is 2

        public Boolean consent;
        public int buildVersion;
        @Deprecated
        public String legacyId;
        public boolean analyticsEnabled;

    }
}
