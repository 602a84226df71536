package app.calendar;

import android.content.Context;

import app.strings.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeFormatter {
    public int hour;
    public int minute;
    public boolean relative;

    public TimeFormatter(int hour, int minute, boolean relative) {
        this.hour = hour;
        this.minute = minute;
        this.relative = relative;
    }

    private String formatTime(Context context, int hourOfDay, int minuteOfHour) {
        boolean isPm;
        // Convert to a 12-hour clock value
        if (hourOfDay >= 12) {
            isPm = true;
            if (hourOfDay != 12) {
                hourOfDay -= 12;
            }
        } else {
            isPm = false;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(String.format(getLocale(context), StringDecoder.decode("", ""), hourOfDay));
        sb.append(StringDecoder.decode("", ""));
        sb.append(String.format(getLocale(context), StringDecoder.decode("", ""), minuteOfHour));

        boolean isPrefix = isPrefixLocale(context);
        if (isPrefix) {
            sb.insert(0, " ");
            sb.insert(0, formatAmPmLabel(context, isPm));
        } else {
            sb.append(" ");
            sb.append(formatAmPmLabel(context, isPm));

        }
        return sb.toString();
    }

    private boolean isPrefixLocale(Context context) {
        return getLocale(context).getLanguage().toLowerCase().equals(StringDecoder.decode("", ""));
    }

    private String formatAmPmLabel(Context context, boolean isPm) {
        // Formats a morning and an evening hour to get the locale's markers
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        DateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode("", ""), getLocale(context));
        String AM = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        String PM = simpleDateFormat.format(calendar.getTime());
        return isPm ? PM : AM;
    }

    public Locale getLocale(Context context) {
        return (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) ? Locale.ENGLISH : context.getResources().getConfiguration().locale;
    }

    public String formatTimeText(Context context, boolean is24Hour) {
        if (!is24Hour) {
            return formatTime(context, this.hour, this.minute);
        }
        return String.format(getLocale(context), StringDecoder.decode("", ""), this.hour) + StringDecoder.decode("", "") + String.format(getLocale(context), StringDecoder.decode("", ""), this.minute);
    }
}
