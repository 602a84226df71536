package app.firebase;

import dayplan.DayBuilder;
import dayplan.DefaultDayBuilder;
import dayplan.JsonDayBuilder;
import exercise.ExerciseVo;
import model.PlaySpeed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.avo.ActionFrame;
import com.google.gson.avo.ActionFrames;
import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.DayVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionLoader {

    /**
     * True only on the thread that owns the main looper; a thread with no looper gets null from
     * myLooper and so false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static String toAssetPath(String path) {
        return path.substring(path.indexOf("file:///android_asset/") + "file:///android_asset/".length());
    }

    /**
     * Same as loadActionsWithSource with isDownload false, so every ActionFrames built here is
     * marked as not from a download.
     */
    public static Map<Integer, ActionFrames> loadActions(Context context, boolean isMan,
                                                  String manPath, String womanPath,
                                                  Map<Integer, ExerciseVo> actionIds,
                                                  boolean chooseGender) {
        return loadActionsWithSource(context, isMan, manPath, womanPath, actionIds, chooseGender, false);
    }

    /**
     * Builds one ActionFrames per action id, and a null map gives an empty map. Each frame path is
     * body + actionId + File.separator + frame name, so body must end with a separator: with body
     * "X/", id 5 and name "f1" the path is "X/5/f1".
     */
    public static Map<Integer, ActionFrames> loadActionsWithSource(Context context, boolean isMan,
                                                            String manPath, String womanPath,
                                                            Map<Integer, ExerciseVo> actionIds,
                                                            boolean chooseGender, boolean isDownload) {
        Map<Integer, ActionFrames> actions = new HashMap<>();
        if (actionIds == null) return actions;
        if (chooseGender) {
            // May flip isMan, and the flipped value then picks both the directory and the
            // preferred frame list below.
            isMan = chooseGender(context, isMan, manPath, womanPath, actionIds);
        }
        String body = isMan ? manPath : womanPath;
        for (Integer actionId : actionIds.keySet()) {
            ExerciseVo exVo = actionIds.get(actionId);
            List<PlaySpeed> playList = null;
            if (exVo == null) {
                continue;
            }
            // Prefer the chosen gender's frame list.
            if (isMan) {
                if (exVo.manFrames != null) {
                    playList = exVo.manFrames;
                }
            } else {
                if (exVo.womanFrames != null) {
                    playList = exVo.womanFrames;
                }
            }
            // Fall back to the other gender's list when the chosen one is null or empty; frame
            // paths still use body, the chosen gender's directory.
            if(playList == null || playList.size()<=0){
                if (!isMan) {
                    if (exVo.manFrames != null) {
                        playList = exVo.manFrames;
                    }
                } else {
                    if (exVo.womanFrames != null) {
                        playList = exVo.womanFrames;
                    }
                }
            }
            // If the other list was also missing or empty, take the chosen gender's list again
            // when it is non-null, so an empty chosen list wins over an empty other list.
            if(playList == null || playList.size()<=0){
                if (isMan) {
                    if (exVo.manFrames != null) {
                        playList = exVo.manFrames;
                    }
                } else {
                    if (exVo.womanFrames != null) {
                        playList = exVo.womanFrames;
                    }
                }
            }

            // Only when both lists are null is the action skipped; an action with only empty lists
            // still gets an entry with no frames.
            if (playList == null) continue;
            List<ActionFrame> actionFrames = new ArrayList<>();
            for (PlaySpeed playSpeed : playList) {
                // Null entries are dropped rather than failing the whole action.
                if (playSpeed == null) continue;
                actionFrames.add(new ActionFrame(body + actionId + File.separator +
                        playSpeed.name, playSpeed.speed));
            }
            ActionFrames frames = new ActionFrames(actionFrames);
            // Records the gender that was chosen, not which list the frames came from, together
            // with both root paths.
            frames.setMan(isMan);
            frames.setManPath(manPath);
            frames.setWomanPath(womanPath);
            frames.setActionId(actionId);
            frames.setFromDownload(isDownload);
            actions.put(actionId, frames);
        }
        return actions;
    }

    /**
     * Returns the entry names of body, or null when a file-system path is not a readable
     * directory. A null context forces the file-system branch even for asset URLs, and an asset
     * IOException is rethrown unchecked.
     */
    private static String[] listDirectory(Context context, String body) {
        String[] frameNames = null;
        if (context != null && isAssetPath(body)) {
            try {
                frameNames = context.getAssets().list(toAssetPath(body));
            } catch (IOException e) {
                throw rethrow(e);
            }
        } else {
            File file = new File(body);
            frameNames = file.list();
        }
        return frameNames;
    }

    /**
     * Each array element needs "name" and an "exercise" array whose items need integer "actionId"
     * and "time". "unit", "rest" and "actype" are optional, and "actype" is stored in phrase. Any
     * failure, including JSONException, is rethrown unchanged, so callers see it without a throws
     * clause.
     */
    public static ArrayList<DayVo> parseDays(String content, boolean isZoom) {
        ArrayList<DayVo> dayVos = new ArrayList<>();
        try {
            JSONArray ja = new JSONArray(content);
            // Read once before the loop, so every exercise in this call uses the same rounding
            // rule.
            boolean evenFix = core.WorkoutRepository.getInstance().shouldRoundTimeToEven();
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jd = ja.getJSONObject(i);
                DayVo dayVo = new DayVo();
                dayVo.name = jd.getString("name");
                JSONArray ex = jd.getJSONArray("exercise");
                // With isZoom the default builder is used; otherwise the builder is made from the
                // day's own JSON object, and build turns the flat exercise list into dayList.
                DayBuilder builder = (isZoom ? new DefaultDayBuilder() : JsonDayBuilder.create(jd));
                ArrayList<ActionListVo> list = new ArrayList<>();
                for (int j = 0; j < ex.length(); j++) {
                    ActionListVo vo = new ActionListVo();
                    JSONObject s = ex.getJSONObject(j);
                    vo.actionId = s.getInt("actionId");
                    vo.srcActionId = vo.actionId;
                    vo.time = s.getInt("time");
                    if (s.has("unit")) {
                        vo.unit = s.getString("unit");
                    }
                    if (s.has("rest")) {
                        vo.rest = s.getInt("rest");
                    }
                    if (s.has("actype")) {
                        vo.phrase = s.getInt("actype");

                    }
                    // Odd times are bumped to the next even value when the repository asks for it,
                    // e.g. 15 becomes 16; a negative odd time gives -1 from % and is left as is.
                    if (evenFix && vo.time % 2 == 1) {
                        vo.time++;
                    }
                    list.add(vo);
                }
                dayVo.dayList = builder.build(list);
                dayVos.add(dayVo);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
        return dayVos;
    }

    /**
     * Keeps isMan when its directory has an entry named after every action id. Otherwise it
     * switches only if the other directory passes the same test, and else keeps isMan. Listing
     * errors are printed and treated as a failed test.
     */
    private static boolean chooseGender(Context context, boolean isMan, String manPath,
                                        String womanPath, Map<Integer, ExerciseVo> actionIds) {
        String body = isMan ? manPath : womanPath;
        boolean hasFoundAll = false;
        String[] frameNames;
        try {
            frameNames = listDirectory(context, body);
            hasFoundAll = containsAllIds(frameNames, actionIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasFoundAll) {
            return isMan;
        }

        boolean newIsMan = !isMan;
        // body now points at the other gender's directory.
        body = isMan ? womanPath : manPath;
        try {
            frameNames = listDirectory(context, body);
            hasFoundAll = containsAllIds(frameNames, actionIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasFoundAll ? newIsMan : isMan;
    }

    /**
     * Each id must appear as an exact entry name in its decimal form, e.g. id 12 needs an entry
     * "12". Null input fails; an empty id map passes.
     */
    private static boolean containsAllIds(String[] names, Map<Integer, ExerciseVo> actionIds) {
        if (names == null || actionIds == null) {
            return false;
        }
        Set<String> found = new HashSet<>();
        for (String name : names) {
            found.add(name);
        }

        for (Integer actionId : actionIds.keySet()) {
            if (!found.contains("" + actionId)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isAssetPath(String url) {
        // Matches the prefix anywhere in the string, not only at the start.
        return !TextUtils.isEmpty(url) && (url.indexOf("file:///android_asset/") >= 0);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw rethrow(e) and is never
        // actually returned.
        throw (T) thrown;
    }

}
