/*
 * Builds on InfoFragment's view to show one action of a workout as a panel pushed onto the back
 * stack. Companion.createAdapter packs the workout, the chosen action, its index and its mode into
 * the arguments. show adds the fragment and marks it showing. In edit mode only, onCreateView adds
 * minus and plus buttons that change time. dismiss reports a changed time to the activity if it
 * implements OnActionChangeListener, runs the dismiss listener and pops the back stack.
 * onCreateView and dismiss share time and startTime, so outside edit mode both keep their defaults
 * and nothing is reported.
 */
package actions;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.WorkoutVo;

import exercise.ExerciseVo;
import info.InfoFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import pribemex.dailyyoga.go.weightloss.loseweight.R;
import yo.IntroFragment;

/**
 * The panel a workout's intro list opens over itself for one action: the action's info (the
 * InfoFragment it extends) and, in edit mode, a stepper for its count or seconds. A changed time
 * goes back to the host's {@link OnActionChangeListener} when the panel closes. The fuller
 * version of this panel is app.dialog.WorkoutActionFragment (with video and tips).
 */
public class ActionContract extends InfoFragment {

    /**
     * Single shared factory instance, called as ActionContract.companion.createAdapter(...).
     */
    public static final Companion companion = new Companion();

    /** Mode in which the action's time can be changed. */
    public static final int MODE_EDIT = 1;

    /**
     * Argument keys shared by createAdapter, onCreateView and dismiss; the workout and the action
     * are stored under literal keys instead.
     */
    private static final String KEY_INDEX = "action_index";
    private static final String KEY_MODE = "action_mode";

    /** The host hears about a changed time: position in the workout, mode, new time. */
    public interface OnActionChangeListener {
        void onTimeSet(int position, int option, int time);
    }

    /** Marks a host that closes the panel itself; the panel calls nothing on it. */
    public interface OnDialogDismissListener {
    }

    public static final class Companion {
        /** The panel for the action at index of the workout; the day and flag are not used here. */
        public ActionContract createAdapter(WorkoutVo workoutVo, int index, int day, int mode, boolean local) {
            Bundle args = new Bundle();
            args.putSerializable("workout_data", workoutVo);
            args.putSerializable("action_data", workoutVo.getDataList().get(index));
            args.putInt(KEY_INDEX, index);
            args.putInt(KEY_MODE, mode);
            ActionContract fragment = new ActionContract();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Runs after any time report, just before the panel's back stack entry is popped.
     */
    private Function0<Unit> dismissListener;
    /**
     * Set by show and cleared by dismiss, so a second dismiss returns at once without reporting
     * again.
     */
    private boolean showing;
    /**
     * time is the value the stepper edits and startTime its value when the view was built; dismiss
     * compares the two to decide whether to report.
     */
    private int time;
    private int startTime;

    public void setDismissListener(Function0<Unit> listener) {
        this.dismissListener = listener;
    }

    /**
     * Adds the panel over containerId and records the transaction on the back stack, so
     * popBackStack or the back button removes it. showing is set right after commit, which runs
     * asynchronously, so the fragment may not be attached yet.
     */
    public void show(FragmentManager manager, int containerId, String tag) {
        manager.beginTransaction().add(containerId, this, tag).addToBackStack(null).commit();
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Closes the panel; a changed time is reported first, then the dismiss listener runs. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        // requireArguments and getParentFragmentManager throw if the fragment is no longer
        // attached, so dismiss must run while it is.
        Bundle args = requireArguments();
        // The activity is the listener. For example, an action of 10 reps raised to 12 calls
        // onTimeSet(index, mode, 12), while raising it and lowering it back to 10 reports nothing.
        if (time != startTime && getActivity() instanceof OnActionChangeListener) {
            ((OnActionChangeListener) getActivity()).onTimeSet(args.getInt(KEY_INDEX), args.getInt(KEY_MODE), time);
        }
        if (dismissListener != null) {
            dismissListener.invoke();
        }
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers the panel as the host's current fragment when the host implements
        // IntroFragment.Callback; other hosts are left alone.
        if (context instanceof IntroFragment.Callback) {
            ((IntroFragment.Callback) context).setCurrentFragment(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The opaque white background and a root that consumes clicks keep touches and content
        // from passing through to the views underneath.
        view.setBackgroundColor(0xFFFFFFFF);
        view.setClickable(true);
        Bundle args = requireArguments();
        ActionListVo action = (ActionListVo) args.getSerializable("action_data");
        // Without an action, or outside MODE_EDIT, InfoFragment's view is returned unchanged and
        // no stepper is added.
        if (action == null || args.getInt(KEY_MODE) != MODE_EDIT) {
            return view;
        }
        WorkoutVo workout = (WorkoutVo) args.getSerializable("workout_data");
        ExerciseVo exercise = workout != null && workout.getExerciseVoMap() != null
                ? workout.getExerciseVoMap().get(action.actionId) : null;
        // An action is time-based if its exercise says so or its unit is "s"; a missing workout,
        // map or exercise falls back to the unit alone.
        boolean timeBased = (exercise != null && exercise.isTimeBased()) || "s".equals(action.unit);
        // A recreated view starts again from the action's stored time, so steps made in an earlier
        // view are dropped.
        time = action.time;
        startTime = action.time;
        // The TextView that already shows the time is rewritten on each click.
        TextView timeView = view.findViewById(R.id.info_time);
        LinearLayout stepper = new LinearLayout(view.getContext());
        stepper.setGravity(Gravity.CENTER);
        Button minus = new Button(view.getContext());
        minus.setText("-");
        Button plus = new Button(view.getContext());
        plus.setText("+");
        stepper.addView(minus);
        stepper.addView(plus);
        ((ViewGroup) view).addView(stepper);
        // Seconds change in steps of 5, counts in steps of 1; never below one step.
        int step = timeBased ? 5 : 1;
        View.OnClickListener stepListener = v -> {
            // Math.max keeps the floor at one step. A 12 s action goes 7, then 5, and stays at 5;
            // a count of 3 goes 2, then 1, and stays at 1.
            time = Math.max(step, time + (v == plus ? step : -step));
            // Seconds are shown as "30s" and counts as "x12".
            timeView.setText(timeBased ? time + "s" : "x" + time);
        };
        minus.setOnClickListener(stepListener);
        plus.setOnClickListener(stepListener);
        return view;
    }
}
