/* Stand-in for MPAndroidChart (not served by the registries here): only the members the app calls, keeping the data it is given and drawing it plainly. */
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

/** Maps values (x, y) into the view port's content rectangle, y growing upwards. */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    protected final Matrix mMatrix = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        // A zero range gives a scale of 1 here, while MPAndroidChart sets an infinite scale to 0.
        float scaleX = deltaX == 0f ? 1f : mViewPortHandler.contentWidth() / deltaX;
        float scaleY = deltaY == 0f ? 1f : mViewPortHandler.contentHeight() / deltaY;
        mMatrix.reset();
        mMatrix.postTranslate(-xChartMin, -yChartMin);
        mMatrix.postScale(scaleX, -scaleY);
        mMatrix.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
    }

    public void pointValuesToPixel(float[] pts) {
        // Only this one matrix applies, while the library also maps through the view port's touch
        // (zoom, pan) and offset matrices.
        mMatrix.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrix);
    }

    public MPPointD getPixelForValues(float x, float y) {
        float[] pts = {x, y};
        pointValuesToPixel(pts);
        return new MPPointD(pts[0], pts[1]);
    }
}
