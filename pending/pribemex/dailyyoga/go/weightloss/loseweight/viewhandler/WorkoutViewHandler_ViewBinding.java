/*
 * Binds a WorkoutViewHandler's image, title, progress and days-left views from a source view, and
 * wires the back button to target.onBack through a debounced click listener. The constructor does
 * all lookups up front. unbind clears those fields and the listener, and can run only once per
 * binding, because a second call finds target null and throws.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.viewhandler;

import binding.DebouncedClickListener;
import binding.ViewFinder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class WorkoutViewHandler_ViewBinding implements Unbinder {
    private WorkoutViewHandler target;

    /**
     * Kept only so unbind can detach the click listener it set on this view.
     */
    private View backBtnView;

    public WorkoutViewHandler_ViewBinding(final WorkoutViewHandler target, View source) {
        this.target = target;
        View view;
        target.workoutImageView = ViewFinder.findRequiredViewAsType(source, R.id.image_workout, "field 'workoutImageView'", ImageView.class);
        target.titleTextView = ViewFinder.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
        target.progressBar = ViewFinder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.daysLeftTextView = ViewFinder.findRequiredViewAsType(source, R.id.daysLeftTextView, "field 'daysLeftTextView'", TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.back_btn, "method 'onBack'");
        backBtnView = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind() {
        WorkoutViewHandler target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that a repeated unbind hits the null check above.
        this.target = null;

        target.workoutImageView = null;
        target.titleTextView = null;
        target.progressBar = null;
        target.daysLeftTextView = null;

        // Removing the listener drops the anonymous class's reference to the target.
        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
    }
}
