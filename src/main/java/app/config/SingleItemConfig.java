/*
 * Keeps one Item and a Listener marker interface; getListener returns null.
 */
package app.config;

import items.Item;

/**
 * 单条目配置，包含条目与回调。
 */
public final class SingleItemConfig extends BaseConfig {

    /**
     * 单条目配置回调接口（空实现）。
     */
    public interface Listener {
    }

    /**
     * 条目
     */
    private Item item;

    /**
     * 回调
     */
    public Listener getListener() { return null; }

    /**
     * 获取条目
     *
     * @return 条目
     */
    public Item getItem() {
        // Returns the field reference, null by default.
        return item;
    }

}
