/*
 * Holds a Callback marker interface and a Settings2 value holder; getCallback returns null.
 */
package app.config;

/**
 * 广告配置（仅保留回调接口与设置类）。
 */
public final class AdConfig extends BaseConfig {

    /**
     * 广告配置回调接口（空实现）。
     */
    public interface Callback {
    }

    /**
     * 设置项。
     */
    public static class Settings2 {
        /**
         * Public mutable fields: name and label start empty, count at zero.
         */
        public String name = "";
        public String label = "";
        public int count = 0;
    }

    /**
     * 获取回调
     */
    public Callback getCallback() { return null; }
}
