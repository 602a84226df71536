/*
 * Keeps an item list and a display limit starting at 4; getListener returns null and getItems
 * returns the list.
 */
package app.config;

import items.Item;

import java.util.List;

/**
 * 列表配置，包含条目列表、回调和显示限制。
 */
public class ItemListConfig extends BaseConfig {

    /**
     * 列表配置回调接口（空实现）。
     */
    public interface Listener {
    }

    /**
     * 条目列表
     */
    private List<Item> items;

    /**
     * 显示数量限制
     */
    private int limit = 4;

    /**
     * 回调
     */
    public Listener getListener() { return null; }

    /**
     * 获取条目列表
     *
     * @return 条目列表
     */
    public List<Item> getItems() {
        // Returns the field reference, null by default.
        return items;
    }

}
