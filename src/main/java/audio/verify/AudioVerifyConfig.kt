/*
 * Reads the audio verification interval from ConfigProvider and parses it as milliseconds. A
 * missing key and an unparsable value both fall back to the same default.
 */
package audio.verify

import config.ConfigProvider
import android.content.Context

object AudioVerifyConfig {
    /**
     * 获取音频验证的间隔时间(以毫秒为单位)。
     *
     * @param context 应用上下文。
     * @return 返回音频验证的间隔时间。
     */
    @JvmStatic
    fun getAudioVerifyInterval(context: Context): Long {
        // 从远程配置中获取音频验证间隔时间
        val intervalString = ConfigProvider.getInstance(context).getString(
            "frequency_time_to_verify_audio",
            "259200000"
        )
        // 尝试将获取的字符串转换为长整型数值，如果失败则返回默认值 259200000L（3天）
        return intervalString.toLongOrNull() ?: 259200000L
    }
}
