package app.attribution2

import rennelia.NetworkUtils
import app.attribution.MetaParse
import app.log2.LogHelper
import app.modes.ModeNames
import app.strings.StringDecoder
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class ReferrerTracker {

    private var application: Application? = null

    private var analytics: FirebaseAnalytics? = null
    private var prefs: SharedPreferences? = null
    private var prefsEditor: SharedPreferences.Editor? = null

    private var referrerType = -1

    private var source: String? = null

    private var campaign: String = ""
    var metaCampaign: String = ""
        private set
    var referrer: String = ""

    private val sessionManagerLazy: Lazy<MetaParse> = lazy { MetaParse() }

    private val sessionManager: MetaParse
        get() = sessionManagerLazy.value

    private fun reportMetaCampaign(ctx: Context) {
        metaCampaign = ModeNames.getModeName(referrerType)

        val mc = metaCampaign
        logEvent(ctx, StringDecoder.decode("", ""), mc)

        LogHelper.logError(StringDecoder.decode("", "") + mc)
    }

    private fun requestMetaCampaign(ctx: Context, adSource: String?, referrer: String?) {

        MainScope().launch(Dispatchers.IO) {
            val isInternetAvailable = NetworkUtils.isNetworkAvailable(ctx)

            if (!isInternetAvailable) {
                return@launch
            }
            val attempts = readAttempts(ctx)
            if (attempts < 10) {
                var adId = adSource
                var referrer_ = referrer
                if (adId == null) {
                    adId = readCampaign(ctx)
                }
                if (referrer_ == null) {
                    referrer_ = readContent(ctx)
                }

                val sessionManager = this@ReferrerTracker.sessionManager
                this@ReferrerTracker.referrer = sessionManager.parse(ctx, adId, referrer_)

                reportReferrerDetails(ctx)

                val referrerA = this@ReferrerTracker.referrer
                saveReferrer(ctx, referrerA)
                saveAttempts(ctx, attempts + 1)
            }

        }

    }

    private fun saveReferrerType(ctx: Context) {
        val editor = getPrefsEditor(ctx)
        editor.putInt(StringDecoder.decode("", ""), referrerType)
            .apply()
    }

    private fun getPrefsEditor(ctx: Context): SharedPreferences.Editor {
        if (prefsEditor == null) {
            val prefs = getPrefs(ctx)
            prefsEditor = prefs.edit()
        }
        return prefsEditor!!
    }

    private fun saveReferrer(ctx: Context, rf: String) {
        val editor = getPrefsEditor(ctx)

        editor.putString(StringDecoder.decode("", ""), rf).apply()
    }

    private fun readReferrerType(ctx: Context): Int {
        val prefs = getPrefs(ctx)
        return prefs.getInt(StringDecoder.decode("", ""), -1)
    }

    private fun readReferrer(ctx: Context): String {
        val prefs = getPrefs(ctx)
        val stringParams = StringDecoder.decode("", "")
        return prefs.getString(stringParams, "") ?: ""
    }

    private fun readCampaign(ctx: Context): String {
        val prefs = getPrefs(ctx)
        return prefs.getString(StringDecoder.decode("", ""), "") ?: ""
    }

    private suspend fun resolveSource(ctx: Context): String = suspendCancellableCoroutine { continuation ->
        val s = AttributionIdReader().getAttributionId(ctx, source ?: "")
        continuation.resume(s ?: StringDecoder.decode("", ""))
    }

    private fun readContent(ctx: Context): String {
        val sp = getPrefs(ctx)
        return sp.getString(StringDecoder.decode("", ""), "") ?: ""
    }

    private fun readAttempts(ctx: Context): Int {
        val sp = getPrefs(ctx)
        return sp.getInt(StringDecoder.decode("", ""), 0)
    }

    private fun getPrefs(ctx: Context): SharedPreferences {
        if (prefs == null) {
            prefs =
                ctx.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE)
        }
        return prefs!!
    }

    private fun saveSource(ctx: Context, src: String) {
        val edit = getPrefsEditor(ctx)
        edit.putString(StringDecoder.decode("", ""), src).apply()
    }

    private fun saveCampaign(ctx: Context, campaign: String) {

        val edit = getPrefsEditor(ctx)

        edit.putString(StringDecoder.decode("", ""), campaign).apply()
    }

    private fun saveAttempts(ctx: Context, attempts: Int) {
        val edit = getPrefsEditor(ctx)
        edit.putInt(StringDecoder.decode("", ""), attempts).apply()
    }

    private fun logEvent(ctx: Context, desc: String, content: String?) {
        try {
            if (content == null || content.length == 0 || content == StringDecoder.decode(
                    "",
                    ""
                )
            ) {
                return
            }
            if (analytics == null) {
                analytics = FirebaseAnalytics.getInstance(ctx)
            }
            analytics?.setUserProperty(desc, content)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun isAdSource(adSource: String?): Boolean {
        if (adSource == null || adSource.length == 0) {
            return false
        }
        val firstMarker = StringDecoder.decode("", "")
        val secondMarker = StringDecoder.decode("", "")
        return adSource.contains(firstMarker) || adSource.contains(secondMarker) || adSource.contains(
            StringDecoder.decode("", "")
        ) && adSource.contains(StringDecoder.decode("", ""))
    }

    private fun reportReferrerDetails(ctx: Context) {
        if (referrer.isEmpty()) {
            return
        }

        logEvent(ctx, StringDecoder.decode("", ""), referrer)
        LogHelper.logError(StringDecoder.decode("", "") + referrer)
        val dt = System.currentTimeMillis() - LogHelper.lastInitTimeValue
        LogHelper.logError(StringDecoder.decode("", "") + dt)

    }

    private fun startReferrerClient(ctx: Context) {
        try {
            val client = InstallReferrerClient.newBuilder(ctx).build()

            client.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {

                    MainScope().launch {

                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            withContext(Dispatchers.IO) {
                                try {
                                    val r = client.getInstallReferrer()
                                    var referrer = r.getInstallReferrer() ?: ""

                                    if (AdOrderBuilder.overrideReferrer().length > 0) {
                                        referrer = AdOrderBuilder.overrideReferrer()
                                    }

                                    if (source == null || source?.length == 0) {
                                        processReferrer(ctx, referrer, null)

                                    } else {

                                        val adSource = resolveSource(ctx)
                                        processReferrer(ctx, referrer, adSource)
                                    }

                                } catch (throwable: Throwable) {
                                    throwable.printStackTrace()
                                }
                            }
                        }
                        client.endConnection()
                    }


                }

                override fun onInstallReferrerServiceDisconnected() {
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun processReferrer(ctx: Context, referrer: String, adSource: String?) {
        saveSource(ctx, if (referrer.length == 0) StringDecoder.decode("", "") else referrer)
        saveCampaign(ctx, adSource ?: StringDecoder.decode("", ""))

        referrerType = if (adSource != null && adSource.length > 0 && isAdSource(adSource)) {
            3
        } else if (referrer.startsWith(StringDecoder.decode("", ""))) {
            1
        } else if (isAdSource(referrer)) {
            3
        } else if (referrer.contains(StringDecoder.decode("", "")) || referrer.contains(
                StringDecoder.decode(
                    "",
                    ""
                )
            )
        ) {
            0
        } else {
            99
        }

        saveReferrerType(ctx)

        reportMetaCampaign(ctx)

        if (referrerType == 3) {
            requestMetaCampaign(ctx, null, null)
        }
    }

    fun initialize(ctx: Context, source: String?) {

        try {
            this.application = ctx.applicationContext as Application
            this.source = source

            val ctx = ctx.applicationContext

            referrerType = readReferrerType(ctx)

            if (referrerType != -1) {
                reportMetaCampaign(ctx)
                this.referrer = readReferrer(ctx)
                reportReferrerDetails(ctx)
                if (referrerType == 3 && referrer.length == 0) {
                    requestMetaCampaign(ctx, null, null)
                }

            } else {
                startReferrerClient(ctx)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
