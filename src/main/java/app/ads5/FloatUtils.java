/*
 * Compares two floats with an absolute tolerance of 0.000001.
 */
package app.ads5;

public abstract class FloatUtils {
    public static int compareFloats(float f, float f2) {
        float f3 = f - f2;
        // For example, 1.0f against 1.0000005f differs by less than the tolerance and returns 0.
        if (f3 > 1.0E-6f) {
            return 1;
        }
        if (f3 < -1.0E-6f) {
            return -1;
        }
        return 0;
    }
}
