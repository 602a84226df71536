package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an outside ad service): why a load or show failed. */
public class AdError {
    private final int code;
    private final String message;

    /**
     * The domain is dropped, while the SDK's AdError keeps it for getDomain.
     */
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError(code=" + code + ", message=" + message + ")";
    }
}
