/*
 * Single calendar day cell inflated from a layout, with a day number, an optional subtitle and a
 * check icon. setCell restyles every part from a CalendarDay. Cells where isInMonth is true get a
 * background picked by range edge and gravity, an uppercase label and no check icon. Other cells
 * get a plain background and either a label or, if selected, the check icon, plus a number color
 * and font set by selection. It then sets the number and, for start or end gravity, offsets both
 * texts from that side so they sit centered within a cell width derived from the screen width.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.prefs.ProgressUtils;
import app.prefs.ScreenUtils;
import app.calendar.CalendarDay;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import locale.LocaleUtils;

public class DayCellView extends ConstraintLayout {

    private ConstraintLayout container;
    private TextView numberText;
    private ImageView checkIcon;
    private TextView subtitleText;

    public DayCellView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates into this view itself (attach true), so the found children are descendants of this
     * cell.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(2131558834, this, true);
        container = view.findViewById(R.id.container);
        numberText = view.findViewById(R.id.day_tv);
        subtitleText = view.findViewById(R.id.status_tv);
        checkIcon = view.findViewById(R.id.repeat_iv);
    }

    public void setCell(CalendarDay cell) {
        if (cell.isInMonth()) {
            numberText.setTextColor(ContextCompat.getColor(getContext(), 2131101002));
            // Each of the three background choices below has two variants, picked by this
            // level-one tag check.
            boolean isLevelOne = ProgressUtils.isTagLevelOne(getContext());
            // Range edges take priority; otherwise END gravity gets its own background, and START
            // and CENTER share one.
            if (cell.isRangeEdge()) {
                container.setBackgroundResource(isLevelOne ? 2131231215 : 2131231212);
            } else {
                if (cell.getGravity() == Gravity.END) {
                    container.setBackgroundResource(isLevelOne ? 2131231218 : 2131231217);
                } else {
                    container.setBackgroundResource(isLevelOne ? 2131231214 : 2131231213);
                }
            }

            checkIcon.setVisibility(View.INVISIBLE);

            subtitleText.setVisibility(VISIBLE);
            // An empty label leaves the subtitle's previous text in place.
            if (!TextUtils.isEmpty(cell.getLabel())) {
                // Uppercased with the app's current locale so that language's case rules apply.
                subtitleText.setText(cell.getLabel().toUpperCase(LocaleUtils.INSTANCE.getCurrentLocale()));
            }
            // For one language, whose code is decoded here at runtime, the subtitle uses a fixed
            // pixel size from a dimension resource.
            if (LocaleUtils.INSTANCE.isLanguage(StringDecoder.decode("UnM=", "44pHa0dT"))) {
                subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(2131166712));
            }
        } else {
            // Here the label wins over the check icon: the icon shows only when there is no label
            // and the cell is selected.
            container.setBackgroundResource(2131231202);
            if (cell.hasLabel()) {
                // The typeface is created from a family name stored in a string resource.
                Typeface clt = Typeface.create(getContext().getString(2131953005), Typeface.NORMAL);
                checkIcon.setVisibility(View.INVISIBLE);
                subtitleText.setTextColor(ContextCompat.getColor(getContext(), 2131099713));
                subtitleText.setTypeface(clt);
                subtitleText.setVisibility(View.VISIBLE);
                subtitleText.setText(cell.getLabel());
            } else {
                subtitleText.setVisibility(View.GONE);
                if (cell.isSelected()) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.INVISIBLE);
                }
            }

            // Selection decides both the number's color and its font resource.
            if (cell.isSelected()) {
                numberText.setTextColor(ContextCompat.getColor(getContext(), 2131099699));
                numberText.setTypeface(ResourcesCompat.getFont(getContext(), 2131296264));
            } else {
                numberText.setTextColor(ContextCompat.getColor(getContext(), 2131099713));
                numberText.setTypeface(ResourcesCompat.getFont(getContext(), 2131296266));
            }
        }
        // The selected state is set in both branches, so the container's drawable state follows
        // the cell.
        container.setSelected(cell.isSelected());

        numberText.setText(String.valueOf(cell.getDay()));

        // margin that centers the day number inside a cell of 39/375 of the screen width
        double mm = ScreenUtils.getScreenWidth(getContext()) * 39d / 375d;
        // Example: a 1080 px screen gives 112.32 px; a number measuring 32 px leaves (112.32 - 32)
        // / 2 = 40.16, truncated to 40 px.
        int m = (int) ((mm - numberText.getPaint().measureText(String.valueOf(cell.getDay()))) / 2d);
        // CENTER cells keep their existing constraints and margins.
        if (cell.getGravity() != Gravity.CENTER) {
            LayoutParams numberLp = (LayoutParams) numberText.getLayoutParams();
            LayoutParams subtitleLp = (LayoutParams) subtitleText.getLayoutParams();
            if (cell.getGravity() == Gravity.START) {
                numberLp.setMarginStart(m);
                // -1 is ConstraintLayout's UNSET, so dropping the end constraint anchors both
                // texts to the start and the margin sets their offset.
                numberLp.endToEnd = -1;
                numberText.setLayoutParams(numberLp);
                subtitleLp.setMarginStart(m);
                subtitleLp.endToEnd = -1;
                subtitleText.setLayoutParams(subtitleLp);
            } else {
                // Mirror case: the start constraint is dropped and the margin is measured from the
                // end.
                numberLp.setMarginEnd(m);
                numberLp.startToStart = -1;
                numberText.setLayoutParams(numberLp);
                subtitleLp.setMarginEnd(m);
                subtitleLp.startToStart = -1;
                subtitleText.setLayoutParams(subtitleLp);
            }
        }
    }
}
