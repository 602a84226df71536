/*
 * The answer is a single boolean, with no separate case for a refusal for good.
 */
package callback;

/** Told, after a permission request ends, whether the permission was granted. */
public interface PermissionResultListener {
    void onResult(boolean granted);
}
