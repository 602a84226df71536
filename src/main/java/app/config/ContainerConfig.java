package app.config;

/**
 * 容器视图配置（仅保留回调接口）。
 */
public final class ContainerConfig extends BaseConfig {

    /**
     * 容器视图配置回调接口（空实现）。
     */
    public interface Callback {
    }

    /**
     * 获取回调
     */
    public Callback getCallback() { return null; }
}
