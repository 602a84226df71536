/*
 * Builds AdRequest2 entries for the account-based order kinds and appends them to a caller-owned
 * list. Each kind has a plain method that delegates to an Ordered variant with an empty order
 * string, and the Ordered variants do the work. Every variant first rejects a null reference or an
 * empty id or accountId. It then creates an AdConfig from the id and stores the accountId under
 * the "account_id" extra. Layout and cover requests may add layout and size extras taken from
 * AdParams before the request is added with its RequestType.
 */
package ad.requests

import ad.params.AdParams
import app.account.AccountBinding
import app.account.AccountHandle
import app.account.AccountLink
import app.account.AccountRef
import app.ads6.AdConfig
import app.ads6.AdRequest2
import types.RequestType

public object RequestBuilder {
    /**
     * Convenience form for callers that have no order token; the request is tagged with the
     * default empty order.
     */
    @JvmStatic
    public fun addSimpleRequest(requestList: ArrayList<AdRequest2>, accountRef: AccountRef?) {
        addSimpleRequestOrdered(requestList, accountRef)
    }

    @JvmStatic
    public fun addSimpleRequestOrdered(requestList: ArrayList<AdRequest2>, accountRef: AccountRef?, order: String = "") {
        // Guard shared by every builder: a missing reference, id or accountId adds nothing and
        // reports nothing, so callers can't tell a skipped request from an added one.
        if (accountRef == null || accountRef.id.isNullOrEmpty() || accountRef.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountRef.id)
        config.extras.putString("account_id", accountRef.accountId)
        // Appended at the end, so the caller's list order matches the sequence of successful
        // calls.
        requestList.add(AdRequest2(RequestType.SIMPLE, order, config))
    }

    @JvmStatic
    public fun addSecondaryRequest(requestList: ArrayList<AdRequest2>, accountLink: AccountLink?) {
        addSecondaryRequestOrdered(requestList, accountLink)
    }

    @JvmStatic
    public fun addSecondaryRequestOrdered(requestList: ArrayList<AdRequest2>, accountLink: AccountLink?, order: String = "") {
        if (accountLink == null || accountLink.id.isNullOrEmpty() || accountLink.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountLink.id)
        config.extras.putString("account_id", accountLink.accountId)
        requestList.add(AdRequest2(RequestType.SECONDARY, order, config))
    }

    @JvmStatic
    public fun addLayoutRequest(requestList: ArrayList<AdRequest2>, accountBinding: AccountBinding?, adParam: AdParams?) {
        addLayoutRequestOrdered(requestList, accountBinding, adParam)
    }

    @JvmStatic
    public fun addLayoutRequestOrdered(requestList: ArrayList<AdRequest2>, accountBinding: AccountBinding?, adParam: AdParams?, order: String = "") {
        if (accountBinding == null || accountBinding.id.isNullOrEmpty() || accountBinding.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountBinding.id)
        config.extras.putString("account_id", accountBinding.accountId)
        // A null adParam still yields a layout request, just without the optional layout extras.
        if (adParam != null) {
            // Zero means unset for both layout ids. For example, a layoutId of 0 adds no
            // "layout_id" extra, while a layoutId of 7 adds "layout_id" = 7.
            if (adParam.layoutId != 0) {
                config.extras.putInt("layout_id", adParam.layoutId)
            }
            if (adParam.rootLayoutId != 0) {
                config.extras.putInt("root_layout_id", adParam.rootLayoutId)
            }
            // Read but not used
            adParam.reward
        }
        requestList.add(AdRequest2(RequestType.LAYOUT, order, config))
    }

    @JvmStatic
    public fun addCoverRequest(requestList: ArrayList<AdRequest2>, accountBinding: AccountBinding?, adParam: AdParams?) {
        addCoverRequestOrdered(requestList, accountBinding, adParam)
    }

    @JvmStatic
    public fun addCoverRequestOrdered(requestList: ArrayList<AdRequest2>, accountBinding: AccountBinding?, adParam: AdParams?, order: String = "") {
        if (accountBinding == null || accountBinding.id.isNullOrEmpty() || accountBinding.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountBinding.id)
        config.extras.putString("account_id", accountBinding.accountId)
        // Cover requests take the same layoutId rule as layout requests, plus an optional width
        // from the cover.
        if (adParam != null) {
            if (adParam.layoutId != 0) {
                config.extras.putInt("layout_id", adParam.layoutId)
            }
            val cover = adParam.cover
            // Only a positive width is stored. A cover value of 0f or below, or a null cover,
            // leaves "cover_width" absent rather than storing a non-positive size.
            if (cover != null && cover.value > 0f) {
                config.extras.putFloat("cover_width", cover.value)
            }
        }
        requestList.add(AdRequest2(RequestType.COVER, order, config))
    }

    @JvmStatic
    public fun addTertiaryRequest(requestList: ArrayList<AdRequest2>, accountHandle: AccountHandle?) {
        addTertiaryRequestOrdered(requestList, accountHandle)
    }

    @JvmStatic
    public fun addTertiaryRequestOrdered(requestList: ArrayList<AdRequest2>, accountHandle: AccountHandle?, order: String = "") {
        // Same validation as the other kinds; a tertiary request carries only the account id and
        // no AdParams-derived extras.
        if (accountHandle == null || accountHandle.id.isNullOrEmpty() || accountHandle.accountId.isNullOrEmpty()) return
        val config = AdConfig(accountHandle.id)
        config.extras.putString("account_id", accountHandle.accountId)
        requestList.add(AdRequest2(RequestType.TERTIARY, order, config))
    }
}
