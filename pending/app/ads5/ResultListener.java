package app.ads5;

/**
 * Callback that receives one AdResponse per completed request.
 */
public interface ResultListener {
    void onResult(AdResponse adResponse);
}
