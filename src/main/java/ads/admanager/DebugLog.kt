package ads.admanager

/** The Ad Manager native ad adapter. */
class DebugLog : AdManagerBannerBase("AdManagerNative", "N")
