/*
 * Reads the running Kotlin version by reflection and returns its string form, falling back to "0".
 */
package app.ads5;

import kotlin.KotlinVersion;

public abstract class KotlinVersionUtils {
    public static String getCurrentVersion() {
        String str = "0";
        try {
            KotlinVersion.Companion companion = KotlinVersion.Companion;
            // CURRENT is a static field, so the object passed to get is ignored.
            Object obj = KotlinVersion.class.getDeclaredField("CURRENT").get(new Object());
            if (obj == null) {
                return "0";
            }
            str = obj.toString();
        } catch (Throwable unused) {
        }
        return str;
    }
}
