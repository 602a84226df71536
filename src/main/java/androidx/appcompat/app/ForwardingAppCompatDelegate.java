/*
 * Passes every AppCompatDelegate call straight to the wrapped delegate and returns its result
 * unchanged. The wrapper keeps no state of its own, so the action bar, content views, night mode
 * and saved state all live in that delegate. Lifecycle calls reach it in the order the activity
 * makes them, so wrapping changes no timing.
 */
package androidx.appcompat.app;

/**
 * An AppCompatDelegate that hands every call to the activity's own delegate; screens return it
 * from getDelegate() so one delegate object serves the activity for its whole life.
 */
public class ForwardingAppCompatDelegate extends AppCompatDelegate {
    /**
     * Every method dereferences this field, so it must not be null.
     */
    private final AppCompatDelegate base;

    public ForwardingAppCompatDelegate(AppCompatDelegate base) {
        this.base = base;
    }

    @Override
    public androidx.appcompat.app.ActionBar getSupportActionBar() {
        return base.getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(androidx.appcompat.widget.Toolbar toolbar) {
        base.setSupportActionBar(toolbar);
    }

    @Override
    public android.view.MenuInflater getMenuInflater() {
        return base.getMenuInflater();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // Forwarded at once, so the wrapped delegate sees the creation and its saved state just as
        // if the activity had called it directly.
        base.onCreate(savedInstanceState);
    }

    @Override
    public void onPostCreate(android.os.Bundle savedInstanceState) {
        base.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        base.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        base.onStart();
    }

    @Override
    public void onStop() {
        base.onStop();
    }

    @Override
    public void onPostResume() {
        base.onPostResume();
    }

    @Override
    public void setTheme(int themeResId) {
        base.setTheme(themeResId);
    }

    @Override
    public <T extends android.view.View> T findViewById(int id) {
        // Lookups search the wrapped delegate's content, which holds the views the setContentView
        // calls below put there.
        return base.findViewById(id);
    }

    @Override
    public void setContentView(android.view.View view) {
        // All three content setters and addContentView forward alike, so content always lands in
        // the wrapped delegate.
        base.setContentView(view);
    }

    @Override
    public void setContentView(int resId) {
        base.setContentView(resId);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        base.setContentView(view, params);
    }

    @Override
    public void addContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        base.addContentView(view, params);
    }

    @Override
    public void attachBaseContext(android.content.Context context) {
        base.attachBaseContext(context);
    }

    @Override
    public android.content.Context attachBaseContext2(android.content.Context context) {
        // Returns whatever context the wrapped delegate builds, so any configuration it applies to
        // that context is kept.
        return base.attachBaseContext2(context);
    }

    @Override
    public void setTitle(java.lang.CharSequence title) {
        base.setTitle(title);
    }

    @Override
    public void invalidateOptionsMenu() {
        base.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        base.onDestroy();
    }

    @Override
    public androidx.appcompat.app.ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
        return base.getDrawerToggleDelegate();
    }

    @Override
    public boolean requestWindowFeature(int featureId) {
        return base.requestWindowFeature(featureId);
    }

    @Override
    public boolean hasWindowFeature(int featureId) {
        return base.hasWindowFeature(featureId);
    }

    @Override
    public androidx.appcompat.view.ActionMode startSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
        return base.startSupportActionMode(callback);
    }

    @Override
    public void installViewFactory() {
        // The installed view factory is the wrapped delegate's, and createView below reaches that
        // same delegate, so inflation behaves as it would without the wrapper.
        base.installViewFactory();
    }

    @Override
    public android.view.View createView(android.view.View parent, java.lang.String name, android.content.Context context, android.util.AttributeSet attrs) {
        return base.createView(parent, name, context, attrs);
    }

    @Override
    public void setHandleNativeActionModesEnabled(boolean enabled) {
        base.setHandleNativeActionModesEnabled(enabled);
    }

    @Override
    public boolean isHandleNativeActionModesEnabled() {
        return base.isHandleNativeActionModesEnabled();
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        base.onSaveInstanceState(outState);
    }

    @Override
    public boolean applyDayNight() {
        // Night mode is applied and stored by the wrapped delegate, and setLocalNightMode and
        // getLocalNightMode read and write that same value.
        return base.applyDayNight();
    }

    @Override
    public void setLocalNightMode(int mode) {
        base.setLocalNightMode(mode);
    }

    @Override
    public int getLocalNightMode() {
        return base.getLocalNightMode();
    }
}
