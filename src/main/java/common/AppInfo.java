/*
 * Builds each explore endpoint by adding a fixed path to one server base, and returns the fixed
 * remote-config key and app id. The base comes from a system property with a built-in fallback.
 */
package common;

/** This app's id, the folder name its explore data is kept under, and where its explore data is served. */
public class AppInfo {
    /** The explore data server: this machine unless the "explore.server" setting names another. */
    private static String server() {
        // Read on every call, so a property set at run time changes the next URL built.
        return System.getProperty("explore.server", "http://localhost");
    }

    public static String getConfigUrl() {
        return server() + "/config";
    }

    public static String getServerDownloadUrl() {
        return server() + "/download";
    }

    public static String getUiTestUrl() {
        return server() + "/uitest";
    }

    /** The remote-config key that holds the explore config. */
    public static String getRemoteConfigKey() {
        return "explore_config";
    }

    public static String getAppId() {
        return "pribemex.dailyyoga.go.weightloss.loseweight";
    }
}
