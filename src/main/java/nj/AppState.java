/*
 * One eagerly created instance whose two public flags any code can read or write, with no
 * synchronization.
 */
package nj;

/** Process-wide flags of how the app was started this time; both stay false until a start screen sets one. */
public final class AppState {

    private static final AppState instance = new AppState();

    public boolean newStartFlag;
    public boolean altStartFlag;

    public static AppState getInstance() {
        return instance;
    }
}
