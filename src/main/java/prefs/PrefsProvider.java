package prefs;

import android.content.Context;

/** Hands out the context whose preference files the explore page reads and writes. */
public class PrefsProvider {
    public static Context provide(Context context, String name) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
