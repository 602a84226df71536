/*
 * Abstract base extended by the config classes here.
 */
package app.config;

/**
 * 配置类基类。
 */
public abstract class BaseConfig {

    protected BaseConfig() {}
}
