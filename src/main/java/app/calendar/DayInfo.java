package app.calendar;

import android.text.TextUtils;

import com.cylalor.thirtydaylib.vo.TdWorkout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.DateKeyUtils;

public class DayInfo {
    public String dateKey;
    public int dayOfMonth = 0;
    public int month = 0;
    public int year = 0;
    public ArrayList<TdWorkout> workouts;
    public boolean isToday;
    public boolean isFuture;
    public boolean isSelected = false;
    public boolean isCompleted = false;
    public boolean isLocked = false;
    public boolean hasWorkouts;

    public DayInfo(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        dateKey = DateKeyUtils.toDateKey(calendar.getTimeInMillis());
        isToday = TextUtils.equals(DateKeyUtils.toDateKey(System.currentTimeMillis()), dateKey);
        isFuture =
                calendar.getTimeInMillis() > new Date().getTime() && !isToday;
    }
}
