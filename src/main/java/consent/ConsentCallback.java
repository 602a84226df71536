package consent;

/**
 * Callbacks can arrive after the UMP request completes, so they do not run in the same call that
 * started the request.
 */
public interface ConsentCallback {
    // Called just before the form is shown
    void onFormShowing();

    // Called when form is loaded
    void onFormLoaded();

    // Called with a message when the form is not needed, can't be loaded or shown, or something went wrong
    void onError(String e);

    // Called with the consent status after the form is dismissed
    void onStatusChanged(int status);
}
