package coupon

import android.text.TextUtils
import android.util.Log
import app.strings.StringDecoder
import java.util.Locale
import org.json.JSONObject

class CouponData {

    // 优惠券样式
    var style: String? = null

    var titleStr: BaseData? = null

    // 优惠券标题字体颜色
    var titleStrColor: String? = null

    /**
     * 背景路径
     */
    var bgPath: String? = null

    // 倒计时
    var countDown: Long? = null

    var buttonStr: BaseData? = null

    // 按钮文字颜色
    var buttonStrColor: String? = null

    // 按钮背景颜色
    var buttonBgColor: String? = null

    // 折扣图标颜色
    var discountIconColor: String? = null

    // 折扣文字颜色
    var discountStrColor: String? = null

    // 金额文字颜色
    var amountStrColor: String? = null

    // 倒计时文字颜色
    var countdownStrColor: String? = null

    override fun toString(): String {
        return "CouponData(style=$style" +
            ", titleStr=$titleStr" +
            ", titleStrColor=$titleStrColor" +
            ", bgPath=$bgPath" +
            ", countDown=$countDown" +
            ", buttonStr=$buttonStr" +
            ", buttonStrColor=$buttonStrColor" +
            ", buttonBgColor=$buttonBgColor" +
            ", discountIconColor=$discountIconColor" +
            ", discountStrColor=$discountStrColor" +
            ", amountStrColor=$amountStrColor" +
            ", countdownStrColor=$countdownStrColor" +
            ")"
    }

    class BaseData {
        var en: String? = null
        var ar: String? = null
        var de: String? = null
        var es: String? = null
        var fa: String? = null
        var fr: String? = null
        var inId: String? = null
        var it: String? = null
        var ja: String? = null
        var ko: String? = null
        var nl: String? = null
        var pl: String? = null
        var pt: String? = null
        var ru: String? = null
        var th: String? = null
        var tr: String? = null
        var uk: String? = null
        var vi: String? = null
        var zhCn: String? = null
        var zhTw: String? = null

        // 按语言取文本，缺失时回退到 en
        fun getLocalized(locale: Locale): String? {
            val localizedText = when (locale.language) {
                StringDecoder.decode("", "") -> de
                StringDecoder.decode("", "") -> fr
                StringDecoder.decode("", "") -> ko
                StringDecoder.decode("", "") -> it
                StringDecoder.decode("", "") -> ja
                StringDecoder.decode("", "") -> {
                    if (locale.country == StringDecoder.decode("", "")) zhTw else zhCn
                }

                else -> en
            }

            return if (TextUtils.isEmpty(localizedText)) {
                en
            } else {
                localizedText
            }
        }

        override fun toString(): String {
            return "BaseData(en=$en" +
                ", ar=$ar" +
                ", de=$de" +
                ", es=$es" +
                ", fa=$fa" +
                ", fr=$fr" +
                ", inId=$inId" +
                ", it=$it" +
                ", ja=$ja" +
                ", ko=$ko" +
                ", nl=$nl" +
                ", pl=$pl" +
                ", pt=$pt" +
                ", ru=$ru" +
                ", th=$th" +
                ", tr=$tr" +
                ", uk=$uk" +
                ", vi=$vi" +
                ", zhCn=$zhCn" +
                ", zhTw=$zhTw" +
                ")"
        }
    }

    companion object {
        // 辅助方法：解析多语言文本对象
        private fun parseBaseData(jsonObject: JSONObject?): BaseData? {
            if (jsonObject == null) return null

            return BaseData().apply {
                en = jsonObject.optString(StringDecoder.decode("", ""))
                ar = jsonObject.optString(StringDecoder.decode("", ""))
                de = jsonObject.optString(StringDecoder.decode("", ""))
                es = jsonObject.optString(StringDecoder.decode("", ""))
                fa = jsonObject.optString(StringDecoder.decode("", ""))
                fr = jsonObject.optString(StringDecoder.decode("", ""))
                inId = jsonObject.optString(StringDecoder.decode("", ""))
                it = jsonObject.optString(StringDecoder.decode("", ""))
                ja = jsonObject.optString(StringDecoder.decode("", ""))
                ko = jsonObject.optString(StringDecoder.decode("", ""))
                nl = jsonObject.optString(StringDecoder.decode("", ""))
                pl = jsonObject.optString(StringDecoder.decode("", ""))
                pt = jsonObject.optString(StringDecoder.decode("", ""))
                ru = jsonObject.optString(StringDecoder.decode("", ""))
                th = jsonObject.optString(StringDecoder.decode("", ""))
                tr = jsonObject.optString(StringDecoder.decode("", ""))
                uk = jsonObject.optString(StringDecoder.decode("", ""))
                vi = jsonObject.optString(StringDecoder.decode("", ""))
                zhCn = jsonObject.optString(StringDecoder.decode("", ""))
                zhTw = jsonObject.optString(StringDecoder.decode("", ""))
            }
        }

        fun parse(json: String): CouponData {
            // 补全缺少结尾 '}' 的 JSON 字符串
            val cleanedJsonString = json.trim().let { jsonStr ->
                if (
                    jsonStr.isEmpty() || !jsonStr.contains('{') || jsonStr.last() == '}'
                ) {
                    jsonStr
                } else {
                    jsonStr + "}"
                }
            }

            return try {
                val jsonObject = JSONObject(cleanedJsonString)
                CouponData().apply {
                    countDown = jsonObject.optLong(StringDecoder.decode("", ""))
                    titleStr = parseBaseData(jsonObject.optJSONObject(StringDecoder.decode("", "")))
                    buttonStr = parseBaseData(jsonObject.optJSONObject(StringDecoder.decode("", "")))
                    style = jsonObject.optString(StringDecoder.decode("", ""))
                    titleStrColor = jsonObject.optString(StringDecoder.decode("", ""))
                    buttonStrColor = jsonObject.optString(StringDecoder.decode("", ""))
                    discountIconColor = jsonObject.optString(StringDecoder.decode("", ""))
                    discountStrColor = jsonObject.optString(StringDecoder.decode("", ""))
                    amountStrColor = jsonObject.optString(StringDecoder.decode("", ""))
                    countdownStrColor = jsonObject.optString(StringDecoder.decode("", ""))
                    buttonBgColor = jsonObject.optString(StringDecoder.decode("", ""))
                }
            } catch (e: Exception) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                CouponData().apply {
                    countDown = 0
                    titleStr = null
                    buttonStr = null
                }
            }
        }
    }
}
