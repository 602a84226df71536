/*
 * Converts body measurements between metric and imperial units for display, and supplies defaults.
 * Heights are read as centimeters and converted to inches when the height unit pref is not 0.
 * Target and latest weights are read as pounds and divided down to kilograms when the weight unit
 * pref is 1. Unset values fall back to fixed defaults chosen by the unit and by
 * ProgressUtils.isTagLevelOne.
 */
package app.prefs;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import android.content.Context;

import java.math.BigDecimal;

import pool.Pair2;
import weight.WeightRepository;

public class UnitConverter {
    /**
     * Truncates toward zero, so 70 gives 5.
     */
    public static int getFeetPart(double totalInches) {
        return (int) (totalInches / 12);
    }

    /**
     * Example: 72.46 becomes 724.6, rounds to 725, and gives 72.5.
     */
    public static float roundOneDecimal(float x) {
        return Math.round(x * 10) / 10f;
    }

    /**
     * Returns the last entered height in the display unit, rounded to a whole number. Example:
     * stored 180 with unit 1 gives 180 / 2.54 = 70.87, so 71.
     */
    public static float getHeight(Context context, boolean isGoalHeight) {
        float height = AppPrefs.getFloatPref(context, "last_input_height", -1);
        if (height < 0) {
            // With nothing stored, the non-goal defaults are already in the display unit (165 or
            // 175 for unit 0, else 65 or 69). The goal default of 165 is converted instead: 64.96,
            // so 65.
            height = 165;
            if (!isGoalHeight) {
                if (AppPrefs.getHeightUnit(context) == 0) {
                    if (ProgressUtils.isTagLevelOne(context)) {
                        height = 175;
                    }
                } else {
                    if (ProgressUtils.isTagLevelOne(context)) {
                        height = 69;
                    } else {
                        height = 65;
                    }
                }
            } else {
                if (AppPrefs.getHeightUnit(context) != 0) {
                    height = (float) UnitConverter.fromCentimeters(height, 3);
                }
            }
        } else {
            if (AppPrefs.getHeightUnit(context) != 0) {
                height = (float) UnitConverter.fromCentimeters(height, 3);
            }
        }
        return Math.round(height);
    }

    public static float getSavedHeight(Context context) {
        return getHeight(context, false);
    }

    /**
     * Optionally flips the value to the other unit, rounds it, then clamps it to the metric bounds
     * or to their converted, rounded inch equivalents. Example: 70 with unit 1 and switchUnit
     * becomes 177.8, then 178 in unit 0; unswitched unit 1 with bounds 100..250 clamps to 39..98.
     */
    public static float clampWithUnit(float value, int currentUnit, boolean switchUnit, int metricMin, int metricMax) {
        float v = value;
        int unit = currentUnit;
        if (switchUnit) {
            if (currentUnit == 0) {
                v = (float) UnitConverter.fromCentimeters(v, 3);
                unit = 1;
            } else {
                v = (float) UnitConverter.toCentimeters(v, 3);
                unit = 0;
            }
        }
        float result = Math.round(v);
        if (unit == 0) {
            float max = metricMax;
            result = Math.max(Math.min(result, max), metricMin);
        } else {
            result = Math.max(Math.min(result,
                    Math.round(UnitConverter.fromCentimeters(metricMax, 3))),
                    Math.round(UnitConverter.fromCentimeters(metricMin, 3)));
        }
        return result;
    }

    /**
     * Units 1 and 3 scale by 2.54, unit 0 is unchanged and unit 2 scales by 100; any other unit
     * yields 0.
     */
    public static double toCentimeters(double value, int unit) {
        switch (unit) {
            case 1:
            case 3:
                return value * 2.54;
            case 0:
                return value;
            case 2:
                return value * 100d;
            default:
                return 0;
        }
    }

    /**
     * Inverse of toCentimeters for the same unit codes.
     */
    public static double fromCentimeters(double value, int unit) {
        switch (unit) {
            case 1:
                return value / 2.54;
            case 0:
                return value;
            case 2:
                return value / 100d;
            case 3:
                return value / 2.54;
            default:
                return 0;
        }
    }

    /**
     * Multiplies the first argument by 12 and adds the second, so (5, 7.0) gives 67.0.
     */
    public static double toTotalInches(int totalInches, double feet) {
        return totalInches * 12 + feet;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so halves that are not exact can round
     * down: 2.675 at 2 places gives "2.67".
     */
    public static String formatDecimal(int decimal, double x) {
        return new BigDecimal(x).setScale(decimal, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Remainder after whole twelves, rounded half-even to one place: 70.46 gives 10.46, so 10.5.
     */
    public static double getInchRemainder(double totalInches) {
        return new BigDecimal(totalInches % 12).setScale(1,
                BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Splits the value with getFeetPart and getInchRemainder, so 70 gives (5, 10.0).
     */
    public static Pair2<Integer, Double> toFeetAndInches(double centimeter) {
        int feet = getFeetPart(centimeter);
        double inch = getInchRemainder(centimeter);
        return new Pair2<>(feet, inch);
    }

    /**
     * Here unit 0 divides by the pounds-per-kilogram factor and unit 1 passes through, the reverse
     * of toKilograms; other units give 0.
     */
    public static double toKilogramsOrZero(double value, int unit) {
        if (unit == 0) {
            return value / 2.2046226218488;
        } else if (unit == 1) {
            return value;
        } else {
            return 0;
        }
    }

    public static double toKilograms(double value, int unit) {
        if (unit == 0) {
            return value;
        } else if (unit == 1) {
            return value / 2.2046226218488;
        } else {
            return 0;
        }
    }

    /**
     * Unit 1 multiplies kilograms up to pounds (60 gives 132.28), and unit 0 passes through.
     */
    public static double toPounds(double value, int defaultWeightUnit) {
        if (defaultWeightUnit == 0) {
            return value;
        } else if (defaultWeightUnit == 1) {
            return value * 2.2046226218488;
        } else {
            return 0;
        }
    }

    /**
     * Target weight in the display unit, to one decimal. A stored 0 means unset and gives 60 in
     * unit 1, else 132.3. Example: stored 143.3 with unit 1 gives 65.0.
     */
    public static float getWeight(Context context) {
        float weight = AppPrefs.getTargetWeight(context);

        if (weight == 0) {
            if (AppPrefs.getWeightUnit(context) == 1) {
                weight = 60;
            } else {
                weight = (float) UnitConverter.toPounds(60, 1);
            }
        } else {
            if (AppPrefs.getWeightUnit(context) == 1) {
                weight = (float) UnitConverter.toKilograms(weight, 1);
            }
        }
        return roundOneDecimal(weight);
    }

    public static float getGoalWeight(Context context) {
        return getGoalWeightFor(context, false);
    }

    /**
     * Latest weight in the display unit; when none is recorded, the default depends on resetFlow.
     * The pound defaults equal the kilogram ones converted: 75 gives 165.4, 65 gives 143.3, and
     * the reset default 70 gives 154.3 after rounding.
     */
    public static float getGoalWeightFor(Context context, boolean resetFlow) {
        float weight = (float) WeightRepository.INSTANCE.getLatestWeight(context);
        if (weight == 0) {
            if (!resetFlow) {
                if (AppPrefs.getWeightUnit(context) == 1) {
                    if(ProgressUtils.isTagLevelOne(context)){
                        weight = 75;
                    }else{
                        weight = 65;
                    }
                } else {
                    if(ProgressUtils.isTagLevelOne(context)){
                        weight = 165.4f;
                    }else{
                        weight = 143.3f;
                    }
                }
            } else {
                if (AppPrefs.getWeightUnit(context) == 1) {
                    weight = 70;
                } else {
                    weight = (float) UnitConverter.toPounds(70, 1);
                }
            }
        } else {
            if (AppPrefs.getWeightUnit(context) == 1) {
                weight = (float) UnitConverter.toKilograms(weight, 1);
            }
        }
        return roundOneDecimal(weight);
    }
}
