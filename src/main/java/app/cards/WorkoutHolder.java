package app.cards;

import app.explore.ExploreDataLoader;

import util.GenderUtils;

import app.strings.StringDecoder;

import listener.ItemClickListener;

import com.drakeet.multitype.MultiTypeAdapter;

import app.ui.adapter.WorkoutAdapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.avo.module.WorkoutData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutTracker;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.views.DataRecyclerView;
import pribemex.dailyyoga.go.weightloss.loseweight.views.GridSpacingItemDecoration;

public class WorkoutHolder extends BaseViewHolder2 {

    DataRecyclerView workoutRecycler;
    MultiTypeAdapter workoutAdapter;
    Handler handler;

    public WorkoutHolder(View view) {
        super(view);
    }

    static void startWorkout(WorkoutHolder holder, Activity activity, WorkoutData data) {
        holder.onWorkoutSelected(activity, data);
    }

    private void logWorkoutEvent(Long id) {
        if (id == 651) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 652) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 747) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 746) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        if (id == 651 || id == 747) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 652 || id == 746) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    private void showWorkouts(List list) {
        workoutRecycler.setDataList(list);
        workoutAdapter.setItems(list);
        workoutAdapter.notifyDataSetChanged();
    }

    private void loadWorkouts() {
        List list = new ArrayList<>();
        if (GenderUtils.isMale(context)) {
            addWorkout(list, 747L);
            addWorkout(list, 746L);
        } else {
            addWorkout(list, 651L);
            addWorkout(list, 652L);
        }
        handler.post(() -> showWorkouts(list));
    }

    private void addWorkout(List<WorkoutData> list, long id) {
        WorkoutData data = ExploreDataLoader.getInstance().getWorkoutData(context, id);
        if (data != null) {
            list.add(data);
        }
    }

    private void loadInBackground() {
        new Thread(() -> loadWorkouts()).start();
    }

    @Override
    protected void bindViews() {
        workoutRecycler = itemView.findViewById(R.id.dataRecyclerView);
    }

    @Override
    protected void setupViews() {
        workoutRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        workoutRecycler.setNestedScrollingEnabled(false);
        workoutAdapter = new MultiTypeAdapter();
        workoutAdapter.register(WorkoutData.class, new WorkoutAdapter(new ItemClickListener<WorkoutData>() {
            @Override
            public void onItemClick(WorkoutData data, int position) {
                if (context instanceof Activity) {
                    startWorkout(WorkoutHolder.this, (Activity) context, data);
                }
            }

            @Override
            public void onItemViewClick(WorkoutData data, int position, @NotNull View view) {

            }
        }));
        workoutRecycler.setAdapter(workoutAdapter);
        workoutRecycler.addItemDecoration(new GridSpacingItemDecoration(2, (int) context.getResources().getDimension(2131165285), false));
        handler = new Handler(Looper.getMainLooper());
        loadInBackground();
    }

    private void onWorkoutSelected(Activity activity, WorkoutData data) {
        if (activity != null && data != null) {
            AnalyzeUtils.logDisEvent(activity, StringDecoder.decode("", ""));
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), data.getId() + StringDecoder.decode("", ""));
            AnalyzeUtils.logEventWithValue(activity, StringDecoder.decode("", ""), StringDecoder.decode("", "") + data.getId() + StringDecoder.decode("", ""));
            WorkoutTracker.instance.recordWorkout(activity, data.getId());
            logWorkoutEvent(data.getId());
            WorkoutUtils.launchWorkoutIntro(activity, data, 1, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    public void refresh() {
        loadInBackground();
    }
}
