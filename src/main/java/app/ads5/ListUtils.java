/*
 * Small static helpers: comma-joining a list, linear search of a string array, and in-place int
 * sorting.
 */
package app.ads5;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public abstract class ListUtils {
    public static String join(List list) {
        return TextUtils.join(",", list);
    }

    public static boolean contains(String[] strArr, String str) {
        for (String element : strArr) {
            // str must be non-null; null elements in the array are tolerated.
            if (str.equals(element)) {
                return true;
            }
        }
        return false;
    }

    public static int[] sortInts(int... iArr) {
        // The array is sorted in place and the same instance is returned.
        Arrays.sort(iArr);
        return iArr;
    }
}
