/*
 * One shared instance turns the path string that ActionPaths gives for the context into a File for
 * the actions directory.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.content.Context;

import java.io.File;

import app.actions.ActionPaths;

/** Where the downloaded action resources lie on this device. */
public final class FileUtils {
    public static final FileUtils instance = new FileUtils();

    /**
     * Private, so instance stays the only object of this class.
     */
    private FileUtils() {
    }

    /** The actions folder under the app's files dir, made when missing. */
    public File getResourceDir(Context context) {
        return new File(ActionPaths.INSTANCE.getActionsDir(context));
    }
}
