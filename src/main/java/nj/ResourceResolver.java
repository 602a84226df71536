/*
 * Probes an id with getResourceName, which throws NotFoundException for an unknown id, and turns
 * that failure into 0.
 */
package nj;

import android.content.Context;
import android.content.res.Resources;

/** A drawable id the code names, or 0 (no image) when this build has no such resource. */
public final class ResourceResolver {

    private ResourceResolver() {
    }

    public static int resolve(Context context, int resId) {
        try {
            context.getResources().getResourceName(resId);
            return resId;
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
