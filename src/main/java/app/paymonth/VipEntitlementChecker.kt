package app.paymonth

import core.AppContext
import android.provider.Settings
import app.prefs.TestAbHelper
import app.strings.StringDecoder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import firebase.FirebaseAppProvider
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils

object VipEntitlementChecker {

    private val LOG_TAG = StringDecoder.decode("", "")
    private val DATABASE_NAME = StringDecoder.decode("", "")
    private val USERS_COLLECTION = StringDecoder.decode("", "")
    private val FIELD_VIP_UNTIL = StringDecoder.decode("", "")
    private val FIELD_DEVICES = StringDecoder.decode("", "")
    private const val MAX_DEVICES = 2

    fun checkVipStatus(callback: ((AdType) -> Unit)?) {
        if (TestAbHelper.getGmailIap(AppContext.getContext()) == StringDecoder.decode("", "")) {
            callback?.invoke(AdType(false))
            return
        }

        if (VipLocalPrefs.isVipActive()) {
            log(StringDecoder.decode("", ""))
            callback?.invoke(AdType(true))
            return
        }

        val email = currentUserEmail()
        if (email == null) {
            log(StringDecoder.decode("", ""))
            callback?.invoke(AdType(false))
            return
        }

        val deviceIdValue = deviceId()
        log("querying Firestore[datastore-iap]. email=$email deviceId=$deviceIdValue")

        val db = FirebaseFirestore.getInstance(FirebaseAppProvider.getApp(), DATABASE_NAME)
        val docRef: DocumentReference = db.collection(USERS_COLLECTION).document(email)

        // runTransaction 原子读写
        db.runTransaction { transaction ->
            val snapshot = transaction.get(docRef)
            if (!snapshot.exists()) {
                log("no Firestore doc for email=$email")
                return@runTransaction Pair<Long?, Boolean>(null, false)
            }

            // 读取 vip_until
            val vipUntilMs: Long? = readVipUntil(snapshot)
            if (vipUntilMs == null) {
                log(StringDecoder.decode("", ""))
                return@runTransaction Pair<Long?, Boolean>(null, false)
            }

            if (vipUntilMs <= System.currentTimeMillis()) {
                log("vip_until expired. vipUntilMs=$vipUntilMs")
                return@runTransaction Pair<Long?, Boolean>(null, false)
            }

            // 读取 devices 列表
            val rawDevices = snapshot.get(FIELD_DEVICES)
            val devices: List<Any?> = (rawDevices as? List<Any?>) ?: emptyList<Any>()

            // 已注册此设备
            if (devices.contains(deviceIdValue)) {
                log(StringDecoder.decode("", ""))
                return@runTransaction Pair<Long?, Boolean>(vipUntilMs, false)
            }

            // 设备数已满
            if (devices.size >= MAX_DEVICES) {
                log("max devices ($MAX_DEVICES) reached, denied. registered=$devices")
                return@runTransaction Pair<Long?, Boolean>(null, true)
            }

            // 注册当前设备
            transaction.update(docRef, FIELD_DEVICES, FieldValue.a(deviceIdValue))
            log("device registered. deviceId=$deviceIdValue, vipUntilMs=$vipUntilMs")
            return@runTransaction Pair<Long?, Boolean>(vipUntilMs, false)
        }.addOnSuccessListener { result ->
            val vipUntilMs: Long? = result.first
            val isDeviceLimitExceeded: Boolean = result.second
            if (vipUntilMs != null) {
                VipLocalPrefs.saveVipUntil(vipUntilMs)
                log("entitlement granted. vipUntilMs=$vipUntilMs")
                callback?.invoke(AdType(true, false))
            } else {
                VipLocalPrefs.clearVipPrefs()
                log("not eligible, local pref cleared. isDeviceLimitExceeded=$isDeviceLimitExceeded")
                callback?.invoke(AdType(false, isDeviceLimitExceeded))
            }
        }.addOnFailureListener { e ->
            log("Firestore error: ${e.message}")
            callback?.invoke(AdType(false, false))
        }
    }

    fun refreshVipStatus() {
        if (!VipLocalPrefs.needsDailyRefresh()) return
        if (TestAbHelper.getGmailIap(AppContext.getContext()) == StringDecoder.decode("", "")) return

        VipLocalPrefs.saveLastRefreshDay()
        val email = currentUserEmail()
        if (email == null) {
            log(StringDecoder.decode("", ""))
            VipLocalPrefs.clearVipPrefs()
            return
        }

        val deviceIdValue = deviceId()
        log("daily refresh start. email=$email")

        val db = FirebaseFirestore.getInstance(FirebaseAppProvider.getApp(), DATABASE_NAME)
        val docRef: DocumentReference = db.collection(USERS_COLLECTION).document(email)

        db.runTransaction { transaction ->
            val snapshot = transaction.get(docRef)
            if (!snapshot.exists()) return@runTransaction null as Long?

            val vipUntilMs = readVipUntil(snapshot) ?: return@runTransaction null as Long?
            if (vipUntilMs <= System.currentTimeMillis()) return@runTransaction null as Long?

            val rawDevices = snapshot.get(FIELD_DEVICES)
            val devices: List<Any?> = (rawDevices as? List<Any?>) ?: emptyList<Any>()

            if (!devices.contains(deviceIdValue)) {
                if (devices.size < MAX_DEVICES) {
                    transaction.update(docRef, FIELD_DEVICES, FieldValue.a(deviceIdValue))
                    return@runTransaction vipUntilMs
                }
                return@runTransaction null as Long?
            }

            return@runTransaction vipUntilMs
        }.addOnSuccessListener { vipUntilMs ->
            if (vipUntilMs != null) {
                VipLocalPrefs.saveVipUntil(vipUntilMs)
                log("daily refresh OK. vipUntilMs=$vipUntilMs")
            } else {
                VipLocalPrefs.clearVipPrefs()
                log(StringDecoder.decode("", ""))
            }
        }.addOnFailureListener { e ->
            log("daily refresh Firestore error: ${e.message}")
        }
    }

    /**
     * 读取 vip_until 字段，返回毫秒时间戳；字段不存在返回 null
     */
    private fun readVipUntil(snapshot: DocumentSnapshot): Long? {
        val ts = snapshot.getTimestamp(FIELD_VIP_UNTIL)
        return ts?.toDate()?.time
    }

    private fun currentUserEmail(): String? {
        return try {
            FirebaseAuth.getInstance().currentUser?.w1()
        } catch (e: Exception) {
            log("get email error: ${e.message}")
            null
        }
    }

    private fun deviceId(): String {
        return try {
            Settings.Secure.getString(AppContext.getContext().contentResolver, StringDecoder.decode("", ""))
                ?.takeUnless { it.isBlank() } ?: StringDecoder.decode("", "")
        } catch (e: Exception) {
            StringDecoder.decode("", "")
        }
    }

    private fun log(message: String) {
        LogUtils.log(LOG_TAG, message)
    }
}
