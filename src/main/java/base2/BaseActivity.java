/*
 * Base for app screens. onCreate runs a fixed sequence: edge-to-edge setup, stack registration,
 * source data from the intent, theme, layout, toolbar, then the subclass's initViews, initData and
 * initListeners. It then registers on EventBus and may show an interstitial. onResume loads a
 * native banner into a container view, pause and resume are forwarded to that banner, and
 * onDestroy releases it. Preloader ad callbacks hide the container and show it again. The static
 * flags are shared by every screen.
 */
package base2;

import app.ads.FilterResult;
import app.ads2.AdManager;
import app.ads2.AdPreloader;
import app.ads3.AbstractAdController;
import app.ads4.WorkoutNotifier;
import app.ads6.AdError2;
import app.ads6.AdInfo;
import app.ads6.AdRequest2;
import app.adcallback.NativeAdCallback;
import adlisteners.AdCallback;
import adlisteners.AdCallback2;
import config.BuildConfig;
import config.PageInfo;
import app.dialog.ChoiceDialog;
import event.FinishEvent;
import app.feedback2.ClickListener;
import app.language.MultiLanguageUtil;
import loader.AdLoader;
import app.paymonth.BillingHelper;
import app.prefs.AdHelper;
import app.prefs.DebugPrefs;
import workout.WorkoutManager;

import ad.video.AdBannerView;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.ForwardingAppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pribemex.dailyyoga.go.weightloss.loseweight.base.MyBaseApp;
import pribemex.dailyyoga.go.weightloss.loseweight.data.IntentSourceDataKt;
import pribemex.dailyyoga.go.weightloss.loseweight.data.SourceData;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActivityStack;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DebugFlags;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager;

public abstract class BaseActivity extends core.BaseActivity implements AbstractAdController.AdEventListener {

    /**
     * Set true on each onCreate and false on each onDestroy of any screen, so with several screens
     * open it reflects only the latest of those calls.
     */
    public static boolean isRunning;
    /**
     * True from onAdShown until onAdClosed.
     */
    public static boolean adHiddenByListener;

    private final ActivityStack lifecycleHelper = ActivityStack.getInstance();
    /**
     * Cleared in onCreate when the display is 320 px wide or narrower.
     */
    public boolean isFullWidth = true;
    /**
     * Logged under the "GA" tag once, on the first resume that comes more than 3 s after creation.
     */
    public StringBuffer debugLog = new StringBuffer();
    public long startTime = 0;
    public boolean initialized = false;
    protected String pageName = "";
    public boolean resumed = false;
    public SourceData sourceData = new SourceData();
    protected AdBannerView adBannerView;

    protected Toolbar toolbar;

    /**
     * Set by onSaveInstanceState and onStop, and cleared by onStart, onResume and onCreate;
     * onKeyDown reads it.
     */
    private boolean isInBackground;
    /**
     * Counts failure reports in debug builds; it is reset when an ad is shown and when the banner
     * is released.
     */
    private int adFailCount;
    private AppCompatDelegate delegate = null;
    /**
     * Host view for the banner, found in loadAd. It is also hidden while a full-screen ad is
     * showing.
     */
    public ViewGroup contentContainer;

    private View feedbackButton;

    /**
     * Not called from onCreate. A screen calls it once its layout is set, and it does nothing if
     * the layout has no view with this id. The button is visible only in debug mode.
     */
    public void setupFeedbackButton() {
        feedbackButton = findViewById(2131364499);
        if (feedbackButton == null) {
            return;
        }
        if (DebugPrefs.isDebugMode(this)) {
            feedbackButton.setVisibility(View.VISIBLE);
        } else {
            feedbackButton.setVisibility(View.GONE);
        }
        feedbackButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClicked(View view) {
                ChoiceDialog.factory.create(BaseActivity.this).show();
            }
        });
    }

    @Override
    public void onAdClosed() {
        adHiddenByListener = false;
        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped before onCreate so that resources resolve in the language chosen
        // through MultiLanguageUtil.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the listener here stops preloader callbacks as soon as the screen finishes,
        // earlier than onDestroy.
        AdPreloader.removeShowListener(this);
    }

    @Override
    public AppCompatDelegate getDelegate() {
        // The forwarding delegate is created once and cached, so every call returns the same
        // object for the activity's whole lifetime.
        if (delegate != null) {
            return delegate;
        }
        delegate = new ForwardingAppCompatDelegate(super.getDelegate());
        return delegate;
    }

    /**
     * Empties the container and destroys the banner. Setting the banner to null makes the next
     * loadAd build a new one.
     */
    public void releaseAdView() {
        if (contentContainer != null) {
            contentContainer.removeAllViews();
        }
        if (adBannerView != null) {
            adBannerView.destroy(this);
            adBannerView = null;
        }
        adFailCount = 0;
    }

    public abstract void initViews();

    /** Screens with a toolbar set its title and up arrow here, once it is their action bar. */
    public void setupToolbar() {
        // Runs from onCreate only after the toolbar has become the action bar.
        if (canGoBack() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Whether the toolbar shows the up arrow. */
    protected boolean canGoBack() {
        return false;
    }

    /** The back press; screens that close their own way (or let a page take it first) override it. */
    public void handleBack() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /** The screen's title, from a string resource. */
    protected void applyTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public void finishAll() {
        // Every BaseActivity still registered on EventBus, this one included, receives the event
        // on the main thread and finishes.
        EventBus.getDefault().post(new FinishEvent(FinishEvent.FinishEventType.FINISH_ALL));
    }


    protected int getStatusBarMode() {
        return EdgeToEdgeUtils.STATUS_BARS_TYPE;
    }

    protected AdCallback2 getAdCallback2() {
        return null;
    }

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge and the theme are applied before super.onCreate, because setTheme has to
        // precede the creation of the window content.
        EdgeToEdgeUtils.enableEdgeToEdge(this);
        lifecycleHelper.addActivity(this);
        sourceData = IntentSourceDataKt.getSourceData(getIntent());

        pageName = getPageName();
        // A null page name is turned into "" so the log line and later readers never see null.
        if (pageName == null) {
            pageName = "";
        }
        LogUtils.log("qmz", "page:" + pageName);
        applyTheme();
        AdManager.resetListeners();
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // A failure while recording the current page name is printed and creation goes on.
        try {
            PageInfo.getInstance().currentPage = this.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A layout id of 0 skips setContentView, so the toolbar lookup below finds nothing unless
        // the window already has content.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        toolbar = findViewById(2131364587);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setupToolbar();
        }
        // For example, a width of 320 gives false and a width of 480 keeps true.
        int currWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (currWidth <= 320) {
            this.isFullWidth = false;
        }
        // Views are bound first, data is filled in next, and listeners are attached last.
        initViews();

        initData();


        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, getStatusBarEnabled());

        applyStatusBar();

        initListeners();

        isInBackground = false;

        // greenrobot EventBus requires a @Subscribe method on a registered object;
        // onEventMainThread provides it. onDestroy unregisters.
        EventBus.getDefault().register(this);

        isRunning = true;
        // The interstitial is attempted only on a fresh creation, not when the activity is
        // recreated from saved state, and only if both shouldTrack and canShowAd allow it.
        if (savedInstanceState == null && shouldTrack()) {

            if (MyBaseApp.Companion.canShowAd()) {
                trackPage();
            }

        }
        if (savedInstanceState == null) {
            AdPreloader.addShowListener(this);
        }
    }


    @Override
    protected void onDestroy() {
        // The banner is released and EventBus unregistered before super.onDestroy.
        lifecycleHelper.removeActivity(this);
        releaseAdView();
        EventBus.getDefault().unregister(this);
        AdPreloader.removeShowListener(this);
        isRunning = false;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEvent event) {
        // Events of any other type are ignored.
        if (event.type == FinishEvent.FinishEventType.FINISH_ALL) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are swallowed once the state has been saved or the activity stopped
        if (isInBackground) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (adBannerView != null) {
            adBannerView.pause();
        }
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, but a banner is built only when none exists, so later resumes
        // reuse it.
        loadAd();
        if (adBannerView != null) {
            adBannerView.resume();
        }
        super.onResume();
        resumed = true;
        isInBackground = false;
        // Example: created at 1000 ms and resumed at 5000 ms gives 4000 > 3000, so the log is
        // written and startTime becomes 0, which stops any further logging.
        if (startTime > 0 && System.currentTimeMillis() - startTime > 3000) {
            startTime = 0;
            LogUtils.log("GA", debugLog.toString());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isInBackground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isInBackground = false;
        // Both Exception and Error are caught, so a failing analytics call cannot stop onStart.
        try {
            AnalyzeUtils.logEventWithValue(this, "PV", this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        isInBackground = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Navigation bar appearance is applied again on each focus change, with the same flag that
        // onCreate used.
        EdgeToEdgeUtils.setAppearanceLightNavigationBars(this, getStatusBarEnabled());
    }

    protected Boolean getStatusBarEnabled() {
        return true;
    }


    @Override
    public void onAdShown() {
        adHiddenByListener = true;
        // Only a visible container is hidden; onAdClosed shows it again.
        if (contentContainer != null && contentContainer.getVisibility() == View.VISIBLE) {
            contentContainer.setVisibility(View.GONE);
        }
    }


    protected String getPageTag() {
        return "";
    }

    public abstract String getPageName();


    protected AdCallback getAdCallback() {
        return null;
    }

    public void loadAd() {
        // Nothing loads if ads have been removed by purchase, sound is off in WorkoutManager,
        // ActivityStack does not allow this screen, or the layout has no container.
        if (BillingHelper.hasRemoveAds(this)) {
            return;
        }
        if (!WorkoutManager.getInstance(getApplicationContext()).soundEnabled) {
            return;
        }
        if (!ActivityStack.getInstance().isAllowed(this)) {
            return;
        }
        contentContainer = findViewById(2131361963);
        if (contentContainer == null) {
            return;
        }
        if (adBannerView == null) {
            final AdLoader adLoader = new AdLoader(new NativeAdCallback() {
                @Override
                public void showAd(Context context, View adView, @NonNull AdInfo adInfo) {
                    AdHelper.bindAdIcon(context, adView, adInfo);
                    // Only a non-null ad view resets the failure count and replaces whatever the
                    // container held.
                    if (adView != null) {
                        adFailCount = 0;
                        contentContainer.removeAllViews();
                        contentContainer.addView(adView);
                    }
                }

                @Override
                public void hideAd() {

                }

                @Override
                public void initAd(Context context, @NonNull AdInfo adInfo) {
                    // The broadcast is sent on every call. In debug builds the second counted call
                    // releases the banner, for example count 1, then 2, which triggers the release
                    // and resets the count to 0, so the next resume builds a new banner.
                    WorkoutNotifier.sendReminderBroadcast(context);
                    if (!BuildConfig.DEBUG) {
                        return;
                    }
                    adFailCount += 1;
                    if (adFailCount >= 2) {
                        releaseAdView();
                    }
                }

                @Override
                public void setListener(AdError2 error) {

                }
            });
            adBannerView = new AdBannerView();
            FilterResult filterResult = AdHelper.loadFullScreenAd(this);
            ArrayList<AdRequest2> items = filterResult.getItems();
            // Only the first request is logged, and only when the debug flags are on.
            if (DebugFlags.enabled && items != null && items.size() > 0) {
                String key = items.get(0).getAdConfig().getId();
                String adClass = items.get(0).getAdClass();
                LogUtils.log("qmz", "各个页面小卡片banner广告id:" + key + " adClass：" + adClass);
            }
            // The loader takes the requests and config that AdHelper chose, and the banner then
            // loads through that loader.
            adLoader.addAll(items);
            adLoader.setConfig(filterResult.getConfig());
            adBannerView.load(this, adLoader, BuildConfig.DEBUG);
        }

    }


    public void applyStatusBar() {
        // Content padding follows getStatusBarMode, which subclasses can override.
        EdgeToEdgeUtils.applyPaddingToContent(
                this, getStatusBarMode(),
                true);
    }


    public abstract void initData();

    protected boolean shouldTrack() {
        return true;
    }

    protected void applyTheme() {
        setTheme(ThemeManager.Companion.getInstance(this).getThemeStyle());
    }

    public abstract void initListeners();


    protected void trackPage() {
        // By default the page tag is "" and both callbacks are null.
        AdManager.showInterstitialWithCallback(this, getPageTag(), getAdCallback2(), getAdCallback());
    }

}
