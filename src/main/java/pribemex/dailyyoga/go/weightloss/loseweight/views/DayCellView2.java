package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.calendar.CalendarDay;

import app.prefs.ScreenUtils;

import app.strings.StringDecoder;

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

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import locale.LocaleUtils;

/**
 * Calendar day cell view.
 */
public class DayCellView2 extends ConstraintLayout {

    private ConstraintLayout container;
    private TextView primaryText;
    private TextView secondaryText;
    private ImageView mainIcon;
    private ImageView startIcon;
    private ImageView endIcon;
    private TextView dayLabel;
    private TextView dayLabelSub;

    public DayCellView2(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_daycell, this, true);
        container = root.findViewById(R.id.g_day_cell);
        primaryText = root.findViewById(R.id.tv_day1);
        secondaryText = root.findViewById(R.id.tv_day1_sub);
        mainIcon = root.findViewById(R.id.iv_main_icon);
        startIcon = root.findViewById(R.id.iv_icon_left_edge);
        endIcon = root.findViewById(R.id.iv_icon_right_edge);
        dayLabel = root.findViewById(R.id.tv_day);
        dayLabelSub = root.findViewById(R.id.tv_day2);
    }

    
    public void setCell(CalendarDay cell) {
        int edgeMarginSmall = ScreenUtils.getScreenWidth(getContext()) * 6 / 375;
        int edgeMarginLarge = ScreenUtils.getScreenWidth(getContext()) * 11 / 375;
        if (cell.isMarked()) {
            mainIcon.setVisibility(INVISIBLE);
            primaryText.setVisibility(INVISIBLE);
            secondaryText.setVisibility(INVISIBLE);
            dayLabel.setVisibility(VISIBLE);
            dayLabelSub.setVisibility(VISIBLE);
            if (cell.isCompleted()) {
                dayLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_252c3c));
                dayLabelSub.setTextColor(ContextCompat.getColor(getContext(), R.color.color_252c3c));
                container.setBackgroundResource(R.drawable.day_completed_background);
                ConstraintLayout.LayoutParams endParams = (ConstraintLayout.LayoutParams) endIcon.getLayoutParams();
                ConstraintLayout.LayoutParams startParams = (ConstraintLayout.LayoutParams) startIcon.getLayoutParams();
                if (!cell.isStart()) {
                    startIcon.setVisibility(View.GONE);
                    endIcon.setVisibility(View.VISIBLE);
                    endIcon.setBackgroundResource(R.drawable.day_par_line_completed);
                    endIcon.setRotationY(180f);
                    endParams.setMarginEnd(edgeMarginLarge);
                    endIcon.setLayoutParams(endParams);
                } else {
                    endIcon.setVisibility(View.GONE);
                    startIcon.setVisibility(View.VISIBLE);
                    startIcon.setBackgroundResource(R.drawable.day_par_line_completed);
                    startParams.setMarginStart(edgeMarginLarge);
                    startIcon.setLayoutParams(startParams);
                }
            }
            if (cell.isUncompleted()) {
                dayLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                dayLabelSub.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                container.setBackgroundResource(R.drawable.day_uncompleted_background);
                if (!cell.isStart()) {
                    endIcon.setVisibility(View.GONE);
                    startIcon.setVisibility(View.VISIBLE);
                    startIcon.setBackgroundResource(R.drawable.day_par_line_uncompleted);
                } else {
                    startIcon.setVisibility(View.GONE);
                    endIcon.setVisibility(View.VISIBLE);
                    endIcon.setBackgroundResource(R.drawable.day_par_line_uncompleted);
                }
            }
            if (!TextUtils.isEmpty(cell.getLabel())) {
                dayLabelSub.setText(cell.getLabel().toUpperCase(LocaleUtils.INSTANCE.getCurrentLocale()));
            }

            if (LocaleUtils.INSTANCE.isLanguage(StringDecoder.decode("",""))) {
                dayLabelSub.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.sp_15));
            }

        } else {
            container.setBackgroundResource(R.drawable.day_default_background);
            dayLabel.setVisibility(INVISIBLE);
            dayLabelSub.setVisibility(INVISIBLE);
            primaryText.setVisibility(VISIBLE);
            if (cell.hasLabel()) {
                
                Typeface typeface = Typeface.create(getContext().getString(R.string.font_bold), Typeface.NORMAL);
                mainIcon.setVisibility(INVISIBLE);
                secondaryText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffae51));
                secondaryText.setTypeface(typeface);
                secondaryText.setVisibility(View.VISIBLE);
                secondaryText.setText(cell.getLabel());
            } else {
                secondaryText.setVisibility(View.GONE);
                startIcon.setVisibility(View.GONE);
                endIcon.setVisibility(View.GONE);
                if (cell.isSelected()) {
                    mainIcon.setVisibility(View.VISIBLE);
                } else {
                    mainIcon.setVisibility(INVISIBLE);
                }
            }
            if (cell.isSelected()) {
                primaryText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_40));
                primaryText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.inter_regular));
            } else {
                primaryText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_95));
                primaryText.setTypeface(ResourcesCompat.getFont(getContext(), R.font.inter_regular));
            }
        }
        container.setSelected(cell.isSelected());
        primaryText.setText(String.valueOf(cell.getDay()));
        dayLabel.setText(String.valueOf(cell.getDay()));
        if (cell.getGravity() != Gravity.CENTER) {
            ConstraintLayout.LayoutParams primaryParams = (ConstraintLayout.LayoutParams) dayLabel.getLayoutParams();
            ConstraintLayout.LayoutParams secondaryParams = (ConstraintLayout.LayoutParams) dayLabelSub.getLayoutParams();
            if (cell.getGravity() == Gravity.START) {
                primaryParams.setMarginStart(edgeMarginSmall);
                primaryParams.endToEnd = -1;
                dayLabel.setLayoutParams(primaryParams);
                secondaryParams.setMarginStart(edgeMarginSmall);
                secondaryParams.endToEnd = -1;
                dayLabelSub.setLayoutParams(secondaryParams);
            } else {
                primaryParams.setMarginEnd(edgeMarginSmall);
                primaryParams.startToStart = -1;
                dayLabel.setLayoutParams(primaryParams);
                secondaryParams.setMarginEnd(edgeMarginSmall);
                secondaryParams.startToStart = -1;
                dayLabelSub.setLayoutParams(secondaryParams);
            }
        }
    }
}
