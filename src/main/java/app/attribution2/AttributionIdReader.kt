package app.attribution2

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.strings.StringDecoder

class AttributionIdReader {
    //内容提供器授权名
    private val primaryAuthority = StringDecoder.decode("", "")
    private val secondaryAuthority = StringDecoder.decode("", "")
    private val fallbackAuthority = StringDecoder.decode("", "")

    //查询列名
    private val idColumn = StringDecoder.decode("", "")
    private val typeColumn = StringDecoder.decode("", "")
    private val valueColumn = StringDecoder.decode("", "")

    //字符串非空判断工具
    private fun isNonEmpty(s: String?): Boolean = !s.isNullOrEmpty()

    //判断内容提供器是否安装
    private fun isProviderInstalled(context: Context, authority: String): Boolean {
        return try {
            val provider = context.packageManager.resolveContentProvider(authority, 0)
            provider != null
        } catch (e: Exception) {
            false
        }
    }

    //核心方法：获取attribution id
    fun getAttributionId(context: Context, fbAppId: String): String? {
        // 缓存命中时直接返回
        val cache = AttributionCache
        if (cache.cachedAttributionId().isNotEmpty()) {
            return cache.cachedAttributionId()
        }
        return try {
            // 先尝试主内容提供器
            val uri: Uri = when {
                isProviderInstalled(context, primaryAuthority) -> {
                    Uri.parse(StringDecoder.decode("", "") + primaryAuthority + "/" + fbAppId)
                }
                // 然后尝试备用1
                isProviderInstalled(context, secondaryAuthority) -> {
                    Uri.parse(StringDecoder.decode("", "") + secondaryAuthority + "/" + fbAppId)
                }
                // 然后尝试备用2
                isProviderInstalled(context, fallbackAuthority) -> {
                    Uri.parse(StringDecoder.decode("", "") + fallbackAuthority + "/" + fbAppId)
                }
                // 均未安装时直接返回
                else -> {
                    return StringDecoder.decode("", "")
                }
            }

            // 执行查询
            val contentResolver: ContentResolver = context.contentResolver
            val cursor: Cursor? = contentResolver.query(
                uri,
                arrayOf(idColumn, valueColumn, typeColumn),
                null,
                null,
                null
            )

            cursor?.use {
                // 检查游标是否有数据
                if (it.moveToFirst()) {
                    val attributionId = it.getString(it.getColumnIndex(idColumn))
                    if (isNonEmpty(attributionId)) {
                        return attributionId
                    } else {
                        // ID为空时的处理
                        return StringDecoder.decode("", "")
                    }
                }
            }

            // 游标为空或无数据时的处理
            return StringDecoder.decode("", "")

        } catch (e: Exception) {
            e.printStackTrace()
            return e.message
        }
    }
}
