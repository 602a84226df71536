package app.check;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用环境检查工具类（app 模块）
 */
public class AppCheckUtil {

    /**
     * 判断当前系统语言是否属于指定的语言列表
     *
     * @param context 应用上下文
     * @return true 表示当前语言在列表中
     */
    public static boolean isLanguageExcluded(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        return language.equals("") || language.equals("")
                || language.equals("") || language.equals("");
    }

    /**
     * 检查应用信息中的标志位 FLAG_SUPPORTS_RTL 是否已设置
     *
     * @param context 应用上下文
     * @return true 表示该标志位已设置
     */
    public static boolean isFlagSet(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
    }
}
