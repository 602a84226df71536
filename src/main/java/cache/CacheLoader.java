/*
 * Loads a map of ExerciseVo keyed by integer from a path built from a folder and a key, through
 * AssetReader.resolve and ActionRepository.
 */
package cache;

import exercise.ExerciseVo;

import codec.AssetReader;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Deprecated
public class CacheLoader {

    public static List<String> loadedKeys = new CopyOnWriteArrayList<String>();
    public static List<String> pendingKeys = new CopyOnWriteArrayList<String>();


    public static Map<Integer, ExerciseVo> loadCache(Context context, String path, String key) {
        // Joins the two parts with File.separator, so path "data" and key "5" give "data/5" on
        // Android before resolve.
        return loadCachePages(context, toCachePath(path + File.separator + key));
    }

    private static Map<Integer, ExerciseVo> loadCachePages(Context context, String key) {
        return ActionRepository.INSTANCE.parseActions(context, key);
    }

    public static String toCachePath(String key) {
        return AssetReader.resolve(key);
    }
}
