package ads.admanager

/** The Ad Manager native banner adapter (a native ad in a banner's place). */
class ResourceUtils : AdManagerBannerBase("AdManagerNativeBanner", "NB")
