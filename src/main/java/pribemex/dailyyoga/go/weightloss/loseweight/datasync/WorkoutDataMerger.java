package pribemex.dailyyoga.go.weightloss.loseweight.datasync;

import android.content.Context;

import com.cylalor.thirtydaylib.vo.TdWorkout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;
import data.workout.WorkoutDao;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

public class WorkoutDataMerger {
    private List<TdWorkout> workouts = new ArrayList<>();
    private static WorkoutDataMerger instance;

    public static WorkoutDataMerger getInstance() {
        if (instance == null) {
            instance = new WorkoutDataMerger();
        }
        return instance;
    }

    public String mergeWorkouts(Context context, JSONArray nativeWorkout, JSONArray netWorkout) {
        try {
            // key = endTime
            Map<Long, TdWorkout> nativeMaps = toWorkoutMap(nativeWorkout);
            Map<Long, TdWorkout> netMaps = toWorkoutMap(netWorkout);
            Map<Long, TdWorkout> maps = new HashMap<>();
            maps.putAll(nativeMaps);

            for (Map.Entry<Long, TdWorkout> entry : netMaps.entrySet()) {
                if (maps.containsKey(entry.getKey())) {
                    TdWorkout netWorkoutObj = netMaps.get(entry.getKey());
                    TdWorkout nativeWorkoutObj = nativeMaps.get(entry.getKey());
                    if (netWorkoutObj.getState() > 0) {
                        nativeWorkoutObj.setState(netWorkoutObj.getState());
                    }
                } else {
                    maps.put(entry.getKey(), entry.getValue());
                }
            }

            applyLocalChanges(context, nativeMaps, netMaps);

            JSONArray jsonArray = new JSONArray();

            for (long key : maps.keySet()) {
                TdWorkout workout = maps.get(key);
                if (workout != null) {
                    jsonArray.put(workout.toJson());
                }
            }

            return jsonArray.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Native workouts missing from the net list are saved again with id -1;
     * a native workout with state 1 marks its net counterpart deleted.
     */
    private void applyLocalChanges(Context context, Map<Long, TdWorkout> nativeMaps, Map<Long, TdWorkout> netMaps) {
        if (nativeMaps == null || netMaps == null) {
            return;
        }

        LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        for (long key : nativeMaps.keySet()) {
            TdWorkout nativeWorkout = nativeMaps.get(key);
            if (!netMaps.containsKey(key)) {
                LogUtils.log(StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + key);
                nativeWorkout.setId(-1);
                WorkoutDao.saveWorkout(context, nativeWorkout);
                continue;
            }

            TdWorkout netWorkout = netMaps.get(key);
            LogUtils.log(StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + key
                    + StringDecoder.decode("", "") + netWorkout.toString()
                    + StringDecoder.decode("", "") + nativeWorkout.toString());
            if (nativeWorkout.getState() == 1) {
                LogUtils.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                WorkoutDao.markWorkoutDeleted(context, netWorkout.getId());
            }
        }
    }

    private Map<Long, TdWorkout> toWorkoutMap(JSONArray nativeWorkout) {
        if (nativeWorkout == null) {
            return new HashMap<>();
        }

        Map<Long, TdWorkout> nativeMaps = new HashMap<>();
        try {
            for (int i = 0; i < nativeWorkout.length(); i++) {
                JSONObject jsonObject = nativeWorkout.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                TdWorkout workout = new TdWorkout();
                workout.setDataByJson(jsonObject);
                nativeMaps.put(workout.getEndTime(), workout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nativeMaps;
    }


    private WorkoutDataMerger() {

    }
}
