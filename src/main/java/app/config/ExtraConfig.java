package app.config;

/**
 * 额外选项配置。
 */
public final class ExtraConfig extends BaseConfig {

    /**
     * 额外选项参数（空实现）。
     */
    public interface ExtraOptions {
    }

    /**
     * 获取额外选项参数
     */
    public ExtraOptions getExtraOptions() { return null; }
}
