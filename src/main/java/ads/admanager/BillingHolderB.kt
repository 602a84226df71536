package ads.admanager

/** The Ad Manager banner adapter. */
class BillingHolderB : AdManagerBannerBase("AdManagerBanner", "B")
