package common;

/** This app's id, the folder name its explore data is kept under. */
public class AppInfo {
    public static String getAppId() {
        return "pribemex.dailyyoga.go.weightloss.loseweight";
    }
}
