/*
 * Lays out and manages workout data on internal storage. There is a root folder under the app
 * files dir named by the current WorkoutMode, then one folder per workout id and one per version,
 * holding the unpacked content and a pet.zip. Path helpers build these strings, each folder path
 * ending with a separator so callers can append names directly, while the get*File methods also
 * create any missing folders and an empty file. checkContent tests whether an unpacked version
 * folder holds the entries the mode needs, the delete helpers remove files or whole trees, and I/O
 * errors while creating files are rethrown unchecked.
 */
package app.firebase;

import setting.WorkoutMode;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WorkoutFiles {
    /**
     * Holds the four root folder names getWorkoutDataDirName can return, one per mode.
     */
    public static String[] workoutDirNames = new String[]{"workouts_data", "workouts_data_liveaction", "workouts_data_3d", "workouts_data_lottie"};

    /**
     * False when nothing exists at path; otherwise the result of deleting the file or the whole
     * tree.
     */
    public static boolean deletePath(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (file.isFile()) {
            return deleteFile(path);
        }
        return deleteDirectory(path);
    }

    /**
     * Deletes children depth first and then the folder itself, since File.delete removes only
     * empty folders. The first failed child stops the walk and returns false, leaving the rest in
     * place. Also false when path is not an existing folder.
     */
    public static boolean deleteDirectory(String path) {
        String separator = File.separator;
        if (!path.endsWith(separator)) {
            path = path + separator;
        }
        File dirFile = new File(path);
        if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
            return false;
        }
        boolean s = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                s = deleteFile(files[i].getAbsolutePath());
                if (!s) break;
            } else if (files[i].isDirectory()) {
                s = deleteDirectory(files[i].getAbsolutePath());
                if (!s) break;
            }
        }

        if (!s) return false;
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False when the path is missing, is a folder, or the delete fails.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Built fresh on each call, so the folder follows the current WorkoutMode.
     */
    public static String getWorkoutRootPath(Context context) {
        return context.getFilesDir() + File.separator + WorkoutFiles.getWorkoutDataDirName();
    }

    /**
     * Tries mkdirs twice; the File is returned whether or not the folder could be created.
     */
    public static File getRootDir(Context context) {
        File rootDir = new File(getWorkoutRootPath(context));
        if (!rootDir.exists()) {
            rootDir.mkdirs();
            if (!rootDir.isDirectory()) {
                rootDir.mkdirs();
            }
        }
        return rootDir;
    }

    /**
     * Creates the id and version folders and an empty pet.zip when they are missing, e.g. id 42
     * and version 3 give <root>/42/3/pet.zip.
     */
    public static File getZipFile(Context context, long workoutId, int version) {
        File workoutFileDir = getRootDir(context);
        File workoutIdFile = new File(workoutFileDir + File.separator + workoutId);
        if (!workoutIdFile.exists()) {
            workoutIdFile.mkdirs();
            if (!workoutIdFile.isDirectory()) {
                workoutIdFile.mkdirs();
            }
        }

        File versionFile = new File(workoutIdFile + File.separator + version);
        if (!versionFile.exists()) {
            versionFile.mkdirs();
            if (!versionFile.isDirectory()) {
                versionFile.mkdirs();
            }
        }

        File target = new File(versionFile + File.separator + "pet.zip");
        if (!target.exists()) {
            try {
                target.createNewFile();
            } catch (IOException e) {
                throw rethrow(e);
            }
        }
        return target;
    }

    /**
     * Unlike getZipFile, this file sits straight in the root as <id>_<version>.zip, e.g. 42_3.zip,
     * and no subfolders are made.
     */
    public static File getStorageZipFile(Context context, long workoutId, int version) {
        File workoutFileDir = getRootDir(context);
        File target = new File(workoutFileDir + File.separator + workoutId + "_" + version + ".zip");
        if (!target.exists()) {
            try {
                target.createNewFile();
            } catch (IOException e) {
                throw rethrow(e);
            }
        }
        return target;
    }

    /**
     * Live-action and 3D modes both use man/mp4, Lottie uses man/lottie and any other mode uses
     * mimages. The trailing separator matters because ActionLoader appends the action id straight
     * onto this path.
     */
    public static String getManPath(Context context, long workoutId, int version) {
        String manImagePath = WorkoutMode.isLiveAction() ? ("man" + File.separator + "mp4") :
                (WorkoutMode.is3d() ? ("man" + File.separator + "mp4") :
                        (WorkoutMode.isLottie() ? ("man" + File.separator + "lottie") : "mimages"));
        return getActionDirPath(context, workoutId, version)
                + manImagePath + File.separator;
    }

    /**
     * Mirrors getManPath with woman/mp4, woman/lottie or wimages.
     */
    public static String getWomanPath(Context context, long workoutId, int version) {
        String womanImagePath = WorkoutMode.isLiveAction() ? ("woman" + File.separator + "mp4") :
                (WorkoutMode.is3d() ? ("woman" + File.separator + "mp4") :
                        (WorkoutMode.isLottie() ? ("woman" + File.separator + "lottie") : "wimages"));
        return getActionDirPath(context, workoutId, version)
                + womanImagePath + File.separator;
    }

    /**
     * A relative path joined with '/' rather than File.separator, e.g.
     * public_data/<folder>/42_3.zip; it is not under the files dir.
     */
    public static String getPublicZipPath(long workoutId, int version) {
        return "public_data/" + setting.WorkoutConfig.getPublicDataFolder() + "/" + workoutId + "_" + version + ".zip";
    }

    public static String getWorkoutDirPath(Context context, long workoutId) {
        return getWorkoutRootPath(context) + File.separator + workoutId + File.separator;
    }

    /**
     * Both this and getWorkoutDirPath end with a separator, e.g. <root>/42/ and then <root>/42/3/,
     * so names can be appended directly.
     */
    public static String getActionDirPath(Context context, long workoutId, int version) {
        return getWorkoutDirPath(context, workoutId) + version + File.separator;
    }

    /**
     * Creates the root folder and an empty config file when missing; getConfigPath gives the same
     * path without touching the disk.
     */
    public static File getConfigFile(Context context) {
        String configRootPath = getWorkoutRootPath(context);
        File configFileDir = new File(configRootPath);
        if (!configFileDir.exists()) {
            configFileDir.mkdirs();
        }
        File configFile = new File(configRootPath, setting.WorkoutConfig.configFileName);
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                throw rethrow(e);
            }
        }
        return configFile;
    }

    public static String getConfigPath(Context context) {
        return getWorkoutRootPath(context) + File.separator + setting.WorkoutConfig.configFileName;
    }

    /**
     * The checks run in order, so live action wins over 3D and 3D over Lottie; with none set, the
     * base name is used.
     */
    public static String getWorkoutDataDirName() {
        String dirName = "workouts_data";
        if (WorkoutMode.isLiveAction()) {
            dirName = dirName + "_liveaction";
        } else if (WorkoutMode.is3d()) {
            dirName = dirName + "_3d";
        }else if (WorkoutMode.isLottie()){
            dirName = dirName + "_lottie";
        }
        return dirName;
    }


    /**
     * Lists the version folder and removes each entry name from the required set, so only exact
     * names count. Required are workout and language, plus wimages and mimages unless only the
     * arrangement was downloaded. A missing folder makes list() return null, and the exception
     * this causes is caught, giving false.
     */
    public static boolean checkImageContent(Context context, long workoutId, int version, boolean isDownloadArrangeOnly) {
        final File versionDir = new File(getActionDirPath(context, workoutId, version));
        Map<String,String> check = new HashMap<>();
        check.put("workout","");
        check.put("language","");
        if(!isDownloadArrangeOnly){
            check.put("wimages","");
            check.put("mimages","");
        }
        try {
            boolean hasGenderDir = false;
            for(String name:versionDir.list()){
                // Substring match, so any entry whose name contains either word counts as a gender
                // folder.
                if(name.contains("wimages") || name.contains("mimages")){
                    hasGenderDir = true;
                }
                check.remove(name);
            }
            if(isDownloadArrangeOnly) {
                //全部价值才算对的
                if (check.isEmpty()) {
                    // Thrown inside the try, this is caught below, so in debug builds the visible
                    // result is a printed stack trace and false.
                    if(workout.WorkoutRepository.getInstance().isDebug() && hasGenderDir){
                        throw new RuntimeException("please check your workout content, if download arrange only, you should remove wimages dir or mimages dir");
                    }
                    return true;
                }
            }else{
                // One gender folder may be missing: with only workout, language and mimages, the
                // set left is {wimages} and the check passes.
                if(check.isEmpty() || (check.size()==1 && (check.containsKey("wimages") || check.containsKey("mimages")))){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same test as checkImageContent, with man and woman as the gender folders.
     */
    public static boolean checkVideoContent(Context context, long workoutId, int version, boolean isDownloadArrangeOnly) {
        final File versionDir = new File(getActionDirPath(context, workoutId, version));
        Map<String,String> check = new HashMap<>();
        check.put("workout","");
        check.put("language","");
        if(!isDownloadArrangeOnly){
            check.put("man","");
            check.put("woman","");
        }
        try {
            boolean hasGenderDir = false;
            for(String name:versionDir.list()){
                // The substring test for "man" also matches "woman".
                if(name.contains("man") || name.contains("woman")){
                    hasGenderDir = true;
                }
                check.remove(name);
            }
            if(isDownloadArrangeOnly) {
                //全部价值才算对的
                if (check.isEmpty()) {
                    if(workout.WorkoutRepository.getInstance().isDebug() && hasGenderDir){
                        throw new RuntimeException("please check your workout content, if download arrange only, you should remove man dir or woman dir");
                    }
                    return true;
                }

            }else{
                // Passes with both gender folders or with just one of them, as long as workout and
                // language exist.
                if(check.isEmpty() || (check.size()==1 && (check.containsKey("man") || check.containsKey("woman")))){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Image mode uses the wimages/mimages layout; every other mode uses the man/woman one.
     */
    public static boolean checkContent(Context context, long workoutId, int version, boolean isDownloadArrangeOnly) {
        if (WorkoutMode.isImage()) {
            return checkImageContent(context, workoutId, version,isDownloadArrangeOnly);
        } else {
            return checkVideoContent(context, workoutId, version,isDownloadArrangeOnly);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erased unchecked cast: the original exception is thrown unchanged, and the return type
        // only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}
