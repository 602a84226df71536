/*
 * Shows one workout's header: it turns the held workout data into display values (a one-decimal
 * percentage and a days-left message), then fills the title, progress bar, days label and
 * level-dependent image. The constructor renders at once, so the bound widgets and context must
 * already be usable when super(rootView) returns. refresh() repeats the same pass, and the back
 * button is forwarded to an optional listener.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.viewhandler;

import base.BaseViewHandler;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import model.ViewData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import prefs.UserPrefs;

import statusbar.StatusBarUtil;

import workout.WorkoutResources;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.BackIconUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ViewUtils;

import com.google.gson.avo.module.WorkoutData;

public class WorkoutViewHandler extends BaseViewHandler {

    @BindView(R.id.image_workout)
    ImageView workoutImageView;
    @BindView(R.id.titleTextView)
    TextView titleTextView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.daysLeftTextView)
    TextView daysLeftTextView;
    /**
     * refresh() always re-reads this same object, since no setter replaces it.
     */
    private WorkoutData workoutData;
    /**
     * Stays null until setBackListener is called, and onBack then ignores clicks.
     */
    private OnBackListener backListener;
    private Unbinder unbinder;

    public WorkoutViewHandler(View rootView, WorkoutData workoutData) {
        super(rootView);
        this.workoutData = workoutData;
        updateViews();
    }

    /**
     * Returns null if any step throws, such as formatting or a string lookup, and the caller
     * treats that as "leave the screen as it is".
     */
    private ViewData buildViewData() {
        ViewData vd = null;
        try {
            // Locale.ENGLISH keeps a dot separator whatever the device locale; the "0.0" pattern
            // gives one decimal, e.g. 42.37 becomes "42.4".
            String percent = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH)).format(workoutData.getProgress()).replace(",", ".");
            int daysLeft = workoutData.getDaysLeft();
            String daysLeftText;
            // Zero days means the workout is finished; exactly one, or any negative count, falls
            // through to the singular string.
            if (daysLeft == 0) {
                daysLeftText = context.getString(R.string.well_done);
            } else if (daysLeft > 1) {
                // The count is passed as text, so 5 fills the placeholder as "5".
                daysLeftText = context.getString(R.string.xx_days_left, "" + daysLeft);
            } else {
                daysLeftText = context.getString(R.string.xx_day_left, "" + daysLeft);
            }
            // The empty string is passed as-is in the fifth position; the label "42.4%" sits
            // second, after the raw progress.
            vd = new ViewData(
                    workoutData.getProgress(),
                    percent + "%",
                    daysLeftText,
                    workoutData.getWorkoutId(),
                    "",
                    workoutData.getExtra());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return vd;
    }

    private void updateViews() {
        ViewData vd = buildViewData();
        // A failed build skips every widget, so a partial update never shows.
        if (vd == null) {
            return;
        }
        ViewUtils.setText(daysLeftTextView, vd.getDaysLeftText());

        // INVISIBLE rather than GONE, so a zero progress keeps the layout from shifting.
        if (vd.getProgress() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            // Receives the raw progress value, not the formatted percentage text.
            progressBar.setProgress(vd.getProgress());
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // The title comes from the workout id alone, while the image below also depends on the
        // level.
        String workoutName = WorkoutResources.getWorkoutName(context, vd.getWorkoutId());
        ViewUtils.setText(titleTextView, workoutName);

        // The image depends on the stored user level, so refresh() picks up a level change.
        int lv = UserPrefs.getLevel(context);
        int imageRes = WorkoutResources.getWorkoutImage(lv, vd.getWorkoutId());
        workoutImageView.setImageResource(imageRes);
    }

    @Override
    protected void bindViews() {
        // Kept so the bindings can be released later.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void setupBackButton() {
        ImageView backButton = rootView.findViewById(R.id.back_btn);
        // The icon variant follows whether the status bar is light, so it stays visible against
        // it.
        BackIconUtils.setBackIcon(backButton,  StatusBarUtil.isLightStatusBar(context));
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public void refresh() {
        // Rebuilds the view data from scratch and redraws every widget.
        updateViews();
    }

    @OnClick(R.id.back_btn)
    public void onBack() {
        // Clicks before a listener is set are dropped.
        if (backListener != null) {
            backListener.onBackClicked();
        }
    }

    public interface OnBackListener {
        void onBackClicked();
    }
}
