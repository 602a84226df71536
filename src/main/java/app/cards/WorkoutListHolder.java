package app.cards;

import app.feedback2.ClickListener;

import app.language.MultiLanguageUtil;

import util.GenderUtils;

import app.strings.StringDecoder;

import listener.ItemClickListener;

import com.drakeet.multitype.MultiTypeAdapter;

import app.ui.adapter.WorkoutListAdapter;

import data.workout.SessionState;

import app.explore.ExploreDataLoader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylalor.explore.ui.DisSearchActivity;
import com.google.gson.avo.module.WorkoutListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.activity.ExploreMoreWorkoutsActivity;
import pribemex.dailyyoga.go.weightloss.loseweight.adapter.DisSearchAdapter;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.views.GridSpacingItemDecoration;

public class WorkoutListHolder extends BaseViewHolder2 {

    TextView titleView;
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    TextView moreButton;
    Handler handler;

    public WorkoutListHolder(View view) {
        super(view);
    }

    static void onItemClicked(WorkoutListHolder holder, int id) {
        holder.logEvent(id);
    }

    private void logEvent(int id) {
        if (id == 494) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else if (id == 495) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else if (id == 496) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else if (id == 497) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else if (id == 490) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else if (id == 491) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else if (id == 492) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        } else if (id == 493) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (SessionState.getInstance().groupA) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else if (SessionState.getInstance().groupB) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
        if (id == 494) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 492 || id == 496) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 493 || id == 497) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 491 || id == 495) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        } else if (id == 490) {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }
    }

    private void updateList(List list) {
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    private void loadWorkouts() {
        List workouts = new ArrayList<WorkoutListData>();
        if (AnalyzeUtils.isAbTestEnabled(context)) {
            if (GenderUtils.isMale(context)) {
                addWorkout(workouts, 494);
                addWorkout(workouts, 496);
                addWorkout(workouts, 495);
                addWorkout(workouts, 497);
            } else {
                addWorkout(workouts, 492);
                addWorkout(workouts, 491);
                addWorkout(workouts, 493);
                addWorkout(workouts, 490);
            }
        } else if (GenderUtils.isMale(context)) {
            addWorkout(workouts, 494);
            addWorkout(workouts, 496);
            addWorkout(workouts, 495);
            addWorkout(workouts, 497);
        } else {
            addWorkout(workouts, 492);
            addWorkout(workouts, 491);
            addWorkout(workouts, 493);
            addWorkout(workouts, 490);
        }
        if (workouts.size() == 0) {
            return;
        }
        handler.post(() -> updateList(workouts));
    }

    private void addWorkout(List<WorkoutListData> list, long id) {
        WorkoutListData data = ExploreDataLoader.getInstance().getWorkoutListData(context, id);
        if (data != null) {
            if (MultiLanguageUtil.INSTANCE.getCurrentLocale().toString().equals(StringDecoder.decode("", "")) && id == 490) {
                data.name = context.getString(2131951818);
            }
            list.add(data);
        }
    }

    private void loadInBackground() {
        new Thread(() -> loadWorkouts()).start();
    }

    @Override
    protected void bindViews() {
        titleView = itemView.findViewById(R.id.tv_title);
        recyclerView = itemView.findViewById(R.id.rv_explore_more);
        moreButton = itemView.findViewById(R.id.tv_explore_more);
    }

    @Override
    protected void setupViews() {
        titleView.setText(2131951782);
        moreButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClickWithDebounce(View v) {
                DisSearchActivity.start((Activity) context, "", false, new HashMap<>(), new HashMap<>(), DisSearchAdapter.class);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new MultiTypeAdapter();
        adapter.register(WorkoutListData.class, new WorkoutListAdapter(new ItemClickListener<WorkoutListData>() {
            @Override
            public void onItemClick(WorkoutListData data, int position) {
                WorkoutListHolder.onItemClicked(WorkoutListHolder.this, (int) data.id);
                if (context instanceof Activity) {
                    ExploreMoreWorkoutsActivity.startWithSource((Activity) context, (int) data.id, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                }
            }

            @Override
            public void onItemViewClick(WorkoutListData data, int position, @NotNull View view) {

            }
        }));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) context.getResources().getDimension(2131165285), false));
        handler = new Handler(Looper.getMainLooper());
        loadInBackground();
    }

    public void refresh() {
        loadInBackground();
    }
}
