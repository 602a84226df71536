/*
 * Parses an explore page's three JSON documents once, in the constructor, and keeps them with the
 * page's id, language and data folder. A document that is null or fails to parse is kept as null.
 * isValid reports whether all three parsed. Callers should check isValid before they use the
 * getters, since any getter can return null.
 */
package vo;

import org.json.JSONObject;

/**
 * One explore page configuration: the overall config (its "ver" and the module order lists),
 * the page config (module data, tags, show rules), the texts of the current language and the
 * folder that relative image paths resolve against.
 */
public class ExploreConfig {
    private final int exploreId;
    private final String language;
    private final String dataDir;
    private JSONObject sortConfigObject;
    private JSONObject exploreConfigObject;
    private JSONObject resourcesObject;

    public ExploreConfig(int exploreId, String language, String allConfigJson, String exploreConfigJson, String resourcesJson, String dataDir) {
        this.exploreId = exploreId;
        this.language = language;
        this.dataDir = dataDir;
        sortConfigObject = parse(allConfigJson);
        exploreConfigObject = parse(exploreConfigJson);
        resourcesObject = parse(resourcesJson);
    }

    /**
     * Errors never leave the constructor; a printed stack trace is the only sign of a bad
     * document.
     */
    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One missing or unparsable document makes the whole configuration invalid.
     */
    public boolean isValid() {
        return sortConfigObject != null && exploreConfigObject != null && resourcesObject != null;
    }

    public int getExploreId() {
        return exploreId;
    }

    public String getLanguage() {
        return language;
    }

    public String getDataDir() {
        return dataDir;
    }

    public JSONObject getSortConfigObject() {
        return sortConfigObject;
    }

    public JSONObject getExploreConfigObject() {
        return exploreConfigObject;
    }

    public JSONObject getResourcesObject() {
        return resourcesObject;
    }
}
