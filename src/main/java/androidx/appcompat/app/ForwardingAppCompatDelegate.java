package androidx.appcompat.app;

/**
 * An AppCompatDelegate that hands every call to the activity's own delegate; screens return it
 * from getDelegate() so one delegate object serves the activity for its whole life.
 */
public class ForwardingAppCompatDelegate extends AppCompatDelegate {
    private final AppCompatDelegate base;

    public ForwardingAppCompatDelegate(AppCompatDelegate base) {
        this.base = base;
    }

    @Override
    public androidx.appcompat.app.ActionBar getSupportActionBar() {
        return base.getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(androidx.appcompat.widget.Toolbar a0) {
        base.setSupportActionBar(a0);
    }

    @Override
    public android.view.MenuInflater getMenuInflater() {
        return base.getMenuInflater();
    }

    @Override
    public void onCreate(android.os.Bundle a0) {
        base.onCreate(a0);
    }

    @Override
    public void onPostCreate(android.os.Bundle a0) {
        base.onPostCreate(a0);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration a0) {
        base.onConfigurationChanged(a0);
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
    public void setTheme(int a0) {
        base.setTheme(a0);
    }

    @Override
    public <T extends android.view.View> T findViewById(int a0) {
        return base.findViewById(a0);
    }

    @Override
    public void setContentView(android.view.View a0) {
        base.setContentView(a0);
    }

    @Override
    public void setContentView(int a0) {
        base.setContentView(a0);
    }

    @Override
    public void setContentView(android.view.View a0, android.view.ViewGroup.LayoutParams a1) {
        base.setContentView(a0, a1);
    }

    @Override
    public void addContentView(android.view.View a0, android.view.ViewGroup.LayoutParams a1) {
        base.addContentView(a0, a1);
    }

    @Override
    public void attachBaseContext(android.content.Context a0) {
        base.attachBaseContext(a0);
    }

    @Override
    public android.content.Context attachBaseContext2(android.content.Context a0) {
        return base.attachBaseContext2(a0);
    }

    @Override
    public void setTitle(java.lang.CharSequence a0) {
        base.setTitle(a0);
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
    public boolean requestWindowFeature(int a0) {
        return base.requestWindowFeature(a0);
    }

    @Override
    public boolean hasWindowFeature(int a0) {
        return base.hasWindowFeature(a0);
    }

    @Override
    public androidx.appcompat.view.ActionMode startSupportActionMode(androidx.appcompat.view.ActionMode.Callback a0) {
        return base.startSupportActionMode(a0);
    }

    @Override
    public void installViewFactory() {
        base.installViewFactory();
    }

    @Override
    public android.view.View createView(android.view.View a0, java.lang.String a1, android.content.Context a2, android.util.AttributeSet a3) {
        return base.createView(a0, a1, a2, a3);
    }

    @Override
    public void setHandleNativeActionModesEnabled(boolean a0) {
        base.setHandleNativeActionModesEnabled(a0);
    }

    @Override
    public boolean isHandleNativeActionModesEnabled() {
        return base.isHandleNativeActionModesEnabled();
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle a0) {
        base.onSaveInstanceState(a0);
    }

    @Override
    public boolean applyDayNight() {
        return base.applyDayNight();
    }

    @Override
    public void setLocalNightMode(int a0) {
        base.setLocalNightMode(a0);
    }

    @Override
    public int getLocalNightMode() {
        return base.getLocalNightMode();
    }
}
