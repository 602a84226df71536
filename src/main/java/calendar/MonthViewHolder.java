package calendar;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.prefs.DateUtils;
import app.prefs.ProgressUtils;

import workout.WorkoutRepository;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.DayInfo;

import com.google.gson.avo.ActionListVo;
import com.google.gson.avo.DayVo;
import com.cylalor.thirtydaylib.vo.ExerciseProgressVo;
import com.cylalor.thirtydaylib.vo.TdWorkout;

import data.workout.WorkoutDao;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.DateKeyUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.views.DayCircleView;

public class MonthViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout weekContainer;
    public TextView monthTitle;
    public TextView dayLabel1;
    public TextView dayLabel2;
    public TextView dayLabel3;
    public TextView dayLabel4;
    public TextView dayLabel5;
    public TextView dayLabel6;
    public TextView dayLabel7;
    public ImageView prevButton;
    public ImageView nextButton;
    public TextView streakLabel;
    private long selectedTime;
    private Handler handler;
    private final int viewType;
    private int firstDayOfWeek;
    private HashMap<String, ArrayList<TdWorkout>> workoutsByDate;

    public MonthViewHolder(View itemView) {
        super(itemView);
        this.viewType = 0;
        this.selectedTime = 0L;
        this.handler = new Handler();
        this.firstDayOfWeek = 1;
        this.weekContainer = (LinearLayout)itemView.findViewById(R.id.cl_month);
        this.monthTitle = (TextView)itemView.findViewById(R.id.tv_month);
        this.dayLabel1 = (TextView)itemView.findViewById(R.id.day_name1);
        this.dayLabel2 = (TextView)itemView.findViewById(R.id.day_name2);
        this.dayLabel3 = (TextView)itemView.findViewById(R.id.day_name3);
        this.dayLabel4 = (TextView)itemView.findViewById(R.id.day_name4);
        this.dayLabel5 = (TextView)itemView.findViewById(R.id.day_name5);
        this.dayLabel6 = (TextView)itemView.findViewById(R.id.day_name6);
        this.dayLabel7 = (TextView)itemView.findViewById(R.id.day_name7);
        this.prevButton = (ImageView)itemView.findViewById(R.id.iv_last);
        this.nextButton = (ImageView)itemView.findViewById(R.id.iv_next);
        this.streakLabel = (TextView)itemView.findViewById(R.id.tv_streak_days);
    }

    /**
     * Date keys of completed plan days that have no exercises (rest days).
     */
    private HashMap<String, Boolean> collectRestDayDates(final Context context) {
        final HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
        final long[] array = { 653L, 654L, 655L, 723L };
        final HashMap<Long, List<DayVo>> hashMap2 = new HashMap<Long, List<DayVo>>();
        for (int i = 0; i < array.length; ++i) {
            final long levelId = array[i];
            final List<DayVo> days = WorkoutRepository.getInstance().getDayList(context, levelId);
            if (days != null && !days.isEmpty()) {
                hashMap2.put(levelId, days);
            }
        }
        if (hashMap2.isEmpty()) {
            return hashMap;
        }
        for (final ExerciseProgressVo exerciseProgressVo : ProgressUtils.loadProgressMap(context, true).values()) {
            if (exerciseProgressVo != null && exerciseProgressVo.getProgress() >= 100) {
                final long level = exerciseProgressVo.getWorkoutId();
                final int day = (int) exerciseProgressVo.getLevel();
                for (int i = 0; i < array.length; ++i) {
                    if (level == array[i]) {
                        final List<DayVo> list = hashMap2.get(level);
                        if (list != null && day >= 0 && day < list.size()) {
                            final DayVo dayVo = list.get(day);
                            if (dayVo != null) {
                                final List<ActionListVo> dayList = dayVo.dayList;
                                if (dayList != null && !dayList.isEmpty()) {
                                    break;
                                }
                                final long modifyTime = exerciseProgressVo.getModifyTime();
                                if (modifyTime > 0L) {
                                    hashMap.put(DateKeyUtils.toDateKey(modifyTime), true);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return hashMap;
    }

    private int getStreakDays(final Context context) {
        if (this.isActivityGone(context)) {
            return 0;
        }
        final List<TdWorkout> allWorkouts = WorkoutDao.getAllWorkouts(context, false);
        final HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
        for (final TdWorkout tdWorkout : allWorkouts) {
            hashMap.put(DateKeyUtils.toDateKey(tdWorkout.getEndTime()), true);
        }
        final HashMap<String, Boolean> restDays = this.collectRestDayDates(context);
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        if (!hashMap.containsKey(DateKeyUtils.toDateKey(instance.getTimeInMillis())) && !restDays.containsKey(DateKeyUtils.toDateKey(instance.getTimeInMillis()))) {
            instance.add(Calendar.DAY_OF_MONTH, -1);
        }
        int count = 0;
        for (int i = 0; i < 365; ++i) {
            final String key = DateKeyUtils.toDateKey(instance.getTimeInMillis());
            final boolean containsKey = hashMap.containsKey(key);
            final boolean containsKey2 = restDays.containsKey(key);
            if (!containsKey && !containsKey2) {
                break;
            }
            ++count;
            instance.add(Calendar.DAY_OF_MONTH, -1);
        }
        return count;
    }

    private void drawMonth(final Context context, final long time) {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        final DateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), context.getResources().getConfiguration().locale);
        this.monthTitle.setText(simpleDateFormat.format(instance.getTime()));
        final long timeInMillis = instance.getTimeInMillis();
        final int month = instance.get(Calendar.MONTH);
        final int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1;
        final int firstDay = this.firstDayOfWeek;
        final int daysInMonth = DateUtils.daysInMonth(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH));
        int offset;
        if (dayOfWeek < firstDay) {
            offset = 7 - firstDay + dayOfWeek;
        }
        else {
            offset = dayOfWeek - firstDay;
        }
        final int cells = daysInMonth + offset;
        int weeks;
        if (cells % 7 == 0) {
            weeks = cells / 7;
        }
        else {
            weeks = cells / 7 + 1;
        }
        this.weekContainer.removeAllViews();
        final int width = this.dayLabel1.getWidth();
        for (int i = 0; i < weeks; ++i) {
            final LinearLayout view = new LinearLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; ++j) {
                final Calendar instance2 = Calendar.getInstance();
                instance2.setTimeInMillis(timeInMillis);
                instance2.add(Calendar.DAY_OF_MONTH, i * 7 + j - offset);
                if (instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.MONTH) == month) {
                    final DayInfo data = new DayInfo(instance2.getTimeInMillis());
                    if (instance2.getTimeInMillis() == time) {
                        data.hasWorkouts = true;
                    }
                    if (this.workoutsByDate != null && this.workoutsByDate.containsKey(data.dateKey)) {
                        data.workouts = this.workoutsByDate.get(data.dateKey);
                    }
                    final DayCircleView view2 = new DayCircleView(context, width, width, month);
                    view2.setBackgroundColor(Color.TRANSPARENT);
                    view2.setData(data);
                    view.addView(view2);
                }
                else {
                    final View emptyView = new View(context);
                    emptyView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                    view.addView(emptyView);
                }
            }
            this.weekContainer.addView(view);
        }
    }

    /**
     * 检查 Activity 是否已销毁或正在结束，避免异步任务操作已销毁的 Activity
     */
    private boolean isActivityGone(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    private void refresh(final Context context) {
        this.updateWeekdayLabels(context);
        this.loadWorkouts(context, this.selectedTime);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                drawMonthAlt(context, selectedTime);
            }
        });
    }

    private void drawMonthAlt(final Context context, final long time) {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        final Format simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), context.getResources().getConfiguration().locale);
        this.monthTitle.setText(simpleDateFormat.format(TimeUtils2.startOfDay(instance.getTime().getTime())));
        final long timeInMillis = instance.getTimeInMillis();
        final int month = instance.get(Calendar.MONTH);
        final int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1;
        final int firstDay = this.firstDayOfWeek;
        final int daysInMonth = DateUtils.daysInMonth(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH));
        int offset;
        if (dayOfWeek < firstDay) {
            offset = 7 - firstDay + dayOfWeek;
        }
        else {
            offset = dayOfWeek - firstDay;
        }
        final int cells = daysInMonth + offset;
        int weeks;
        if (cells % 7 == 0) {
            weeks = cells / 7;
        }
        else {
            weeks = cells / 7 + 1;
        }
        this.weekContainer.removeAllViews();
        final int width = this.dayLabel1.getWidth();
        for (int i = 0; i < weeks; ++i) {
            final LinearLayout view = new LinearLayout(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; ++j) {
                final Calendar instance2 = Calendar.getInstance();
                instance2.setTimeInMillis(timeInMillis);
                instance2.add(Calendar.DAY_OF_MONTH, i * 7 + j - offset);
                if (instance2.get(Calendar.YEAR) == instance.get(Calendar.YEAR) && instance2.get(Calendar.MONTH) == month) {
                    final DayInfo data = new DayInfo(instance2.getTimeInMillis());
                    if (instance2.getTimeInMillis() == time) {
                        data.hasWorkouts = true;
                    }
                    if (this.workoutsByDate.containsKey(data.dateKey)) {
                        data.workouts = this.workoutsByDate.get(data.dateKey);
                    }
                    final DayCircleView view2 = new DayCircleView(context, width, width, month);
                    view2.setBackgroundColor(Color.TRANSPARENT);
                    view2.setData(data);
                    view.addView(view2);
                }
                else {
                    final View emptyView = new View(context);
                    emptyView.setLayoutParams(new ViewGroup.LayoutParams(width, width));
                    view.addView(emptyView);
                }
            }
            this.weekContainer.addView(view);
        }
    }

    private void loadWorkouts(final Context context, final long time) {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        instance.add(Calendar.MONTH, -2);
        final long timeInMillis = instance.getTimeInMillis();
        instance.add(Calendar.MONTH, 4);
        final long timeInMillis2 = instance.getTimeInMillis();
        this.workoutsByDate = WorkoutDao.groupWorkoutsByDate(context, timeInMillis, timeInMillis2);
        final HashMap<String, Boolean> restDays = this.collectRestDayDates(context);
        final Calendar instance2 = Calendar.getInstance();
        instance2.setTimeInMillis(timeInMillis);
        instance2.set(Calendar.HOUR_OF_DAY, 0);
        instance2.set(Calendar.MINUTE, 0);
        instance2.set(Calendar.SECOND, 0);
        instance2.set(Calendar.MILLISECOND, 0);
        String s;
        while (instance2.getTimeInMillis() <= timeInMillis2) {
            s = DateKeyUtils.toDateKey(instance2.getTimeInMillis());
            if (restDays.containsKey(s) && !this.workoutsByDate.containsKey(s)) {
                this.workoutsByDate.put(s, new ArrayList<TdWorkout>());
            }
            instance2.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void updateWeekdayLabels(final Context context) {
        final String[] stringArray = context.getResources().getStringArray(R.array.weekdays);
        final TextView[] array = { this.dayLabel1, this.dayLabel2, this.dayLabel3, this.dayLabel4, this.dayLabel5, this.dayLabel6, this.dayLabel7 };
        int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (this.firstDayOfWeek == 0) {
            this.dayLabel1.setText(stringArray[0]);
            this.dayLabel2.setText(stringArray[1]);
            this.dayLabel3.setText(stringArray[2]);
            this.dayLabel4.setText(stringArray[3]);
            this.dayLabel5.setText(stringArray[4]);
            this.dayLabel6.setText(stringArray[5]);
            this.dayLabel7.setText(stringArray[6]);
        }
        else {
            this.dayLabel1.setText(stringArray[1]);
            this.dayLabel2.setText(stringArray[2]);
            this.dayLabel3.setText(stringArray[3]);
            this.dayLabel4.setText(stringArray[4]);
            this.dayLabel5.setText(stringArray[5]);
            this.dayLabel6.setText(stringArray[6]);
            this.dayLabel7.setText(stringArray[0]);
        }
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(this.selectedTime);
        final Calendar instance2 = Calendar.getInstance();
        boolean b = false;
        if (instance.get(Calendar.YEAR) == instance2.get(Calendar.YEAR) && instance.get(Calendar.MONTH) == instance2.get(Calendar.MONTH)) {
            b = true;
        }
        final int color = context.getResources().getColor(R.color.calendar_incomplete_text);
        for (int j = 0; j < 7; ++j) {
            array[j].setTextColor(color);
        }
        if (b) {
            if (this.firstDayOfWeek != 0) {
                if (i != 0) {
                    i -= 1;
                }
                else {
                    i = 6;
                }
            }
            array[i].setTextColor(Color.BLACK);
        }
    }

    public void setFirstDayOfWeek(final int n) {
        if (n == 0 || n == 1) {
            this.firstDayOfWeek = n;
        }
    }

    public void setFirstDayOfWeekAndRefresh(final int firstDay, final Context context) {
        if (firstDay == 0 || firstDay == 1) {
            this.firstDayOfWeek = firstDay;
            if (context != null) {
                this.updateWeekdayLabels(context);
                this.refresh(context);
            }
        }
    }

    public void bind(final Context context) {
        this.weekContainer.setBackgroundColor(Color.TRANSPARENT);
        this.setFirstDayOfWeek(AppPrefs.getFirstDayOfWeek(context));
        this.updateWeekdayLabels(context);
        if (this.selectedTime == 0L) {
            this.selectedTime = System.currentTimeMillis();
        }

        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone(context)) {
                    return;
                }
                refresh(context);
            }
        }, 300L);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityGone(context)) {
                    return;
                }
                drawMonth(context, selectedTime);
                refresh(context);
            }
        });
        this.monthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        });
        this.prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(selectedTime);
                instance.add(Calendar.MONTH, -1);
                selectedTime = instance.getTimeInMillis();
                refresh(context);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                final Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(selectedTime);
                instance.add(Calendar.MONTH, 1);
                selectedTime = instance.getTimeInMillis();
                refresh(context);
            }
        });
        final int streakDays = this.getStreakDays(context);
        String text;
        if (streakDays <= 1 && streakDays != 0) {
            text = context.getString(2131953702, new Object[] { streakDays + "" });
        }
        else {
            text = context.getString(2131953704, new Object[] { streakDays + "" });
        }
        this.streakLabel.setText(text);
    }
}
