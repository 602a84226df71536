/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {}
    public MPPointF(float x, float y) { this.x = x; this.y = y; }

    /**
     * Always allocates a new point; MPAndroidChart takes points from a pool.
     */
    public static MPPointF getInstance(float x, float y) { return new MPPointF(x, y); }
    /**
     * Does nothing, as there is no pool.
     */
    public static void recycleInstance(MPPointF instance) {}
}
