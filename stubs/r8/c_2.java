package r8;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: a failed
 * load, with its code (a()) and message.
 */
public class c_2 {
    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** There is no ad server here: every load ends with this "no ad" error. */
    public static c_2 noAd() {
        return new c_2(1000, "No ad");
    }

    public int a() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
