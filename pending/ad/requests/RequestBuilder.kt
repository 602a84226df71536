package ad.requests

import ad.params.AdParams
import app.account.AccountBinding
import app.account.AccountHandle
import app.account.AccountLink
import app.account.AccountRef
import app.ads6.AdConfig
import ads.AdRequest
import types.RequestType

public object RequestBuilder {
    @JvmStatic
    public fun addSimpleRequest(requestList: ArrayList<AdRequest>, accountRef: AccountRef?) {
        addSimpleRequestOrdered(requestList, accountRef)
    }

    @JvmStatic
    public fun addSimpleRequestOrdered(requestList: ArrayList<AdRequest>, accountRef: AccountRef?, order: String = "") {
        if (accountRef == null || accountRef.id.isNullOrEmpty() || accountRef.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountRef.id)
        config.bundle.putString("account_id", accountRef.accountId)
        requestList.add(AdRequest(RequestType.SIMPLE, order, config))
    }

    @JvmStatic
    public fun addSecondaryRequest(requestList: ArrayList<AdRequest>, accountLink: AccountLink?) {
        addSecondaryRequestOrdered(requestList, accountLink)
    }

    @JvmStatic
    public fun addSecondaryRequestOrdered(requestList: ArrayList<AdRequest>, accountLink: AccountLink?, order: String = "") {
        if (accountLink == null || accountLink.id.isNullOrEmpty() || accountLink.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountLink.id)
        config.bundle.putString("account_id", accountLink.accountId)
        requestList.add(AdRequest(RequestType.SECONDARY, order, config))
    }

    @JvmStatic
    public fun addLayoutRequest(requestList: ArrayList<AdRequest>, accountBinding: AccountBinding?, adParam: AdParams?) {
        addLayoutRequestOrdered(requestList, accountBinding, adParam)
    }

    @JvmStatic
    public fun addLayoutRequestOrdered(requestList: ArrayList<AdRequest>, accountBinding: AccountBinding?, adParam: AdParams?, order: String = "") {
        if (accountBinding == null || accountBinding.id.isNullOrEmpty() || accountBinding.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountBinding.id)
        config.bundle.putString("account_id", accountBinding.accountId)
        if (adParam != null) {
            if (adParam.layoutId != 0) {
                config.bundle.putInt("layout_id", adParam.layoutId)
            }
            if (adParam.rootLayoutId != 0) {
                config.bundle.putInt("root_layout_id", adParam.rootLayoutId)
            }
            // Read but not used
            adParam.reward
        }
        requestList.add(AdRequest(RequestType.LAYOUT, order, config))
    }

    @JvmStatic
    public fun addCoverRequest(requestList: ArrayList<AdRequest>, accountBinding: AccountBinding?, adParam: AdParams?) {
        addCoverRequestOrdered(requestList, accountBinding, adParam)
    }

    @JvmStatic
    public fun addCoverRequestOrdered(requestList: ArrayList<AdRequest>, accountBinding: AccountBinding?, adParam: AdParams?, order: String = "") {
        if (accountBinding == null || accountBinding.id.isNullOrEmpty() || accountBinding.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountBinding.id)
        config.bundle.putString("account_id", accountBinding.accountId)
        if (adParam != null) {
            if (adParam.layoutId != 0) {
                config.bundle.putInt("layout_id", adParam.layoutId)
            }
            val cover = adParam.cover
            if (cover != null && cover.width > 0f) {
                config.bundle.putFloat("cover_width", cover.width)
            }
        }
        requestList.add(AdRequest(RequestType.COVER, order, config))
    }

    @JvmStatic
    public fun addTertiaryRequest(requestList: ArrayList<AdRequest>, accountHandle: AccountHandle?) {
        addTertiaryRequestOrdered(requestList, accountHandle)
    }

    @JvmStatic
    public fun addTertiaryRequestOrdered(requestList: ArrayList<AdRequest>, accountHandle: AccountHandle?, order: String = "") {
        if (accountHandle == null || accountHandle.id.isNullOrEmpty() || accountHandle.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountHandle.id)
        config.bundle.putString("account_id", accountHandle.accountId)
        requestList.add(AdRequest(RequestType.TERTIARY, order, config))
    }
}
