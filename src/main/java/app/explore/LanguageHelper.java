/*
 * Answers language questions through a lazily created singleton. The language comes from
 * ActionRepository's locale code, isEnglish checks whether that code contains "en" anywhere, and
 * the right-to-left check defers to MultiLanguageUtil. getLanguage and isEnglish ignore their
 * Context argument.
 */
package app.explore;

import android.content.Context;

import app.language.MultiLanguageUtil;
import cache.ActionRepository;

/**
 * 语言处理辅助类
 */
public class LanguageHelper {

    private static LanguageHelper instance;

    private LanguageHelper() {
    }

    public static LanguageHelper getInstance() {
        if (instance == null) {
            instance = new LanguageHelper();
        }
        return instance;
    }

    /**
     * 获取当前语言
     */
    public String getLanguage(Context ctx) {
        return ActionRepository.INSTANCE.getLocaleCode();
    }

    /**
     * 是否英文
     */
    public boolean isEnglish(Context ctx) {
        return getLanguage(ctx).contains("en");
    }

    /**
     * 检查是否需要反转（使用 MultiLanguageUtil）
     */
    public boolean checkFlag(Context ctx) {
        return MultiLanguageUtil.isRightToLeft(ctx);
    }
}
