/*
 * Maps a workout's action ids to the file names under which ActionDownloader stores their videos,
 * and wraps the names in an ActionCollection.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import com.google.gson.avo.WorkoutVo;

import java.util.ArrayList;
import java.util.List;

import downloader.ActionDownloader;
import resource.ActionCollection;

/** The files a workout day needs on the device: the video of each of its actions. */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The workout given is the day's plan already; null when it has not loaded. */
    public static ActionCollection getActionResources(WorkoutVo workout, int day) {
        if (workout == null) {
            return null;
        }
        List<String> fileNames = new ArrayList<>();
        // The list keeps one name per id, in the order of the action id list, with repeats
        // included.
        for (Integer actionId : workout.getActionIdList()) {
            fileNames.add(ActionDownloader.getFileName(actionId));
        }
        return new ActionCollection(fileNames);
    }
}
