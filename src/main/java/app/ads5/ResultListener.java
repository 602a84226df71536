package app.ads5;

/**
 * Callback that receives one AdResponse (the SDK's AdResult) per completed request.
 */
public interface ResultListener {
    void onResult(AdResult adResponse);
}
