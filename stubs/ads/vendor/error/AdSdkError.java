package ads.vendor.error;

/** Stand-in for the myTarget (VK) ad SDK: a failed load, with its code and message. */
public class AdSdkError {
    private final int code;
    private final String message;

    public AdSdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** There is no ad server here: every load ends with this "no ad" error. */
    public static AdSdkError noAd() {
        return new AdSdkError(1000, "No ad");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
