/*
 * Maps BMI categories to colour resources and label strings. The thresholds are 15, 16, 18.5, 25,
 * 30, 35 and 40, the same ones BmiChartView.setBMIValue uses. getBmiColors returns the colours in
 * segment order for the chart.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class BmiColors {

    /**
     * The order is the chart's segment index order, from lowest BMI to highest, and must stay in
     * step with BmiChartView's segmentWidths and setBMIValue.
     */
    public static int[] getBmiColors(Context context) {
        return new int[]{
                getSevereThinColor(context),
                getThinColor(context),
                getNormalColor(context),
                getOverweightColor(context),
                getObeseColor(context),
                getSeverelyObeseColor(context)
        };
    }
    /**
     * Below 16 always returns the severe-thinness label, and 35 or more, including anything from
     * 40 up, returns the severely-obese label. NaN falls through to the final else.
     */
    public static String getBmiLabel(Context context, float bmi) {

        if (bmi < 15) {
            return context.getString(R.string.severe_thinness_label_new);
        } else if (bmi >= 15 && bmi < 16) {
            return context.getString(R.string.severe_thinness_label_new);
        } else if (bmi >= 16 && bmi < 18.5) {
            return context.getString(R.string.thinness_label);
        } else if (bmi >= 18.5 && bmi < 25) {
            return context.getString(R.string.normal_label);
        } else if (bmi >= 25 && bmi < 30) {
            return context.getString(R.string.overweight_label);
        } else if (bmi >= 30 && bmi < 35) {
            return context.getString(R.string.obese_label);
        } else if (bmi >= 35 && bmi < 40) {
            return context.getString(R.string.severely_obese_label);
        } else {
            return context.getString(R.string.severely_obese_label);
        }
    }
    public static int getSevereThinColor(Context context) {
        return context.getResources().getColor(R.color.severe_thin_bar);
    }

    public static int getThinColor(Context context) {
        return context.getResources().getColor(R.color.thin_bar);
    }

    public static int getNormalColor(Context context) {
        return context.getResources().getColor(R.color.normal_bar);
    }

    public static int getOverweightColor(Context context) {
        return context.getResources().getColor(R.color.overweight_bar);
    }

    public static int getObeseColor(Context context) {
        return context.getResources().getColor(R.color.obese_bar);
    }

    public static int getSeverelyObeseColor(Context context) {
        return context.getResources().getColor(R.color.severely_obese_bar);
    }
}
