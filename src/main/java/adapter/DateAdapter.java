package adapter;

import app.prefs.DateUtils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import locale.LocaleUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.views.WeightPickerDialog;

public class DateAdapter extends PagerAdapter {

    /**
     * Date click listener interface
     */
    public interface OnDateClickListener {
        void onClick(int position);
    }

    /** Date keys (yyyyMMdd) */
    private ArrayList<Long> dates;

    /** Click listener callback */
    private OnDateClickListener listener;

    /** Currently selected date position */
    private int selectedPosition = 0;

    /**
     * Constructor
     * 
     * @param dateList list of date keys (yyyyMMdd)
     */
    public DateAdapter(ArrayList<Long> dateList) {
        this.dates = dateList;
        // Default selection is the last element.
        if (dateList.size() > 0) {
            this.selectedPosition = dateList.size() - 1;
        }
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        return view == obj;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Inflate the layout for each item
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_date, container, false);
        container.addView(itemView);

        // Update item state (selected/unselected)
        updateItemState(itemView, position == selectedPosition);

        // Set date text
        Long date = dates.get(position);
        Calendar calendar = setCalendarFromDate(Calendar.getInstance(), date, false);
        TextView dateTextView = itemView.findViewById(R.id.tv_date);
        AppCompatTextView tvState = itemView.findViewById(R.id.tv_state);
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        if (date == WeightPickerDialog.toDateKey(todayCalendar)) {
            tvState.setText(container.getContext().getResources().getString(R.string.weightloss_today));
            tvState.setVisibility(View.VISIBLE);
        } else {
            tvState.setVisibility(View.GONE);
        }
        dateTextView.setText(formatDate(calendar));

        // Set click listener
        itemView.setTag(position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });

        // Apply text sizing for the current language
        applyTextSize(dateTextView);

        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Set currently selected position
     * 
     * @param position position to select
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Register click listener
     * 
     * @param listener click callback
     */
    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Update the visual state of an item to selected or unselected
     * 
     * @param itemView   the item view
     * @param isSelected whether the item is selected
     */
    public void updateItemState(View itemView, boolean isSelected) {
        AppCompatTextView dateTextView = itemView.findViewById(R.id.tv_date);

        if (isSelected) {
            // Selected state
            itemView.setBackgroundResource(R.drawable.bg_selected_circle);
            itemView.findViewById(R.id.layout_background).setBackgroundResource(R.drawable.bg_selected_circle);

            int whatsappBlue = itemView.getContext().getResources().getColor(R.color.color_dateselect);
            if (dateTextView != null) {
                dateTextView.setTextColor(whatsappBlue);
            }
        } else {
            // Unselected state
            itemView.setBackgroundResource(R.drawable.bg_unselected);
            itemView.findViewById(R.id.layout_background).setBackgroundResource(R.drawable.bg_unselected);

            int greyColor = itemView.getContext().getResources().getColor(R.color.dark_grey);
            if (dateTextView != null) {
                dateTextView.setTextColor(greyColor);
            }
        }
    }

    /**
     * Build a Calendar object from an integer key
     * 
     * @param cal   Calendar instance to reuse
     * @param value integer key (yyyyMMdd)
     * @param clear whether to clear calendar fields
     * @return configured Calendar
     */
    public static Calendar setCalendarFromDate(Calendar cal, long value, boolean clear) {
        int day = (int) (value % 100);
        int month = (int) (value / 100 % 100);
        int year = (int) (value / 10000 % 10000);
        month--; // Calendar month is zero-based
        if (clear) {
            cal.clear();
        }
        cal.set(year, month, day);
        return cal;
    }

    /**
     * Format date to locale pattern
     */
    private String formatDate(Calendar cal) {
        // Get locale-aware date pattern
        String pattern = DateUtils.getDayMonthPattern(Locale.getDefault());
        // Create SimpleDateFormat with locale pattern
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Format date according to locale
        return sdf.format(cal.getTime());
    }

    /**
     * Apply adaptive text size for one language; falls back to fixed size on pre-O
     */
    private void applyTextSize(TextView textView) {
        if (TextUtils.equals(StringDecoder.decode("", ""), LocaleUtils.INSTANCE.getCurrentLocale().getLanguage())) {
            if (textView != null) {
                Context context = textView.getContext();
                int maxTextSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_24);
                int minTextSize = 6;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    textView.setAutoSizeTextTypeUniformWithConfiguration(
                            minTextSize,
                            maxTextSize,
                            2,
                            TypedValue.COMPLEX_UNIT_PX);
                } else {
                    textView.setTextSize(maxTextSize);
                }
            }
        }
    }
}
