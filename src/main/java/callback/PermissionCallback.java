/*
 * onDismissed stands for a refusal for good, and onDenied for a plain refusal.
 */
package callback;

/** The user's answer to a permission request: granted, refused, or refused for good. */
public interface PermissionCallback {
    void onGranted();

    void onDenied();

    void onDismissed();
}
