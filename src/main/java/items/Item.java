package items;

/**
 * An entry that a list or single-entry module config (app.config.ItemListConfig,
 * SingleItemConfig) holds for its module; no built code reads its members.
 */
public class Item {
}
