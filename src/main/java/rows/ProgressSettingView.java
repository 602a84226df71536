/*
 * Builds two children in code in initViews: a title TextView above a horizontal ProgressBar as
 * wide as the row. bind fills them from a ProgressItem.
 */
package rows;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.ui.widget.setting.view.Dimens;

/** Row with a title over a horizontal progress bar. */
public class ProgressSettingView extends SettingRowView<ProgressItem> {

    private TextView titleView;
    private ProgressBar progressBar;

    public ProgressSettingView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setOrientation(VERTICAL);
        // 20 dp left and right, 12 dp top and bottom, converted to pixels through Dimens.
        setPadding(Dimens.toPx(context, 20), Dimens.toPx(context, 12), Dimens.toPx(context, 20), Dimens.toPx(context, 12));
        titleView = new TextView(context);
        // The horizontal style attribute gives a bar rather than the default spinning indicator.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(titleView);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(ProgressItem item) {
        this.item = item;
        if (item == null) {
            setVisibility(View.GONE);
            return;
        }
        // A positive titleRes wins over the plain title string, and 0 means none.
        if (item.titleRes > 0) {
            titleView.setText(item.titleRes);
        } else {
            titleView.setText(item.title);
        }
        // Max is set before progress, so the progress is clamped against the new max and not the
        // old one. Example: max 100 and progress 40 fill 40% of the bar.
        progressBar.setMax(item.max);
        progressBar.setProgress(item.progress);
    }

    @Override
    public String getContent() {
        // Example: progress 40 gives "40".
        return String.valueOf(item.progress);
    }
}
