/*
 * Draws a flat three-point line onto a 200 by 100 bitmap with real native graphics, using
 * CubicLineRenderer and a hand-built chart provider. It then reads pixels to check the curve's
 * color and the highlight marker. The transformer maps x 0..10 and y 0..10 onto the bitmap, so the
 * entry (5, 5) lands at pixel (100, 50).
 */
package chart.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CubicLineRendererTest {

    @Test
    public void drawsTheCurveThroughTheEntriesAndARingAtTheHighlight() {
        final ViewPortHandler port = new ViewPortHandler();
        port.setChartDimens(200f, 100f);
        final Transformer trans = new Transformer(port);
        // The arguments are x minimum 0, x range 10, y range 10 and y minimum 0. With the 200 by
        // 100 chart, one x unit is 20 px and one y unit is 10 px.
        trans.prepareMatrixValuePx(0f, 10f, 10f, 0f);
        LineDataSet set = new LineDataSet(Arrays.asList(new Entry(0f, 5f), new Entry(5f, 5f), new Entry(10f, 5f)), "weight");
        set.setColor(Color.RED);
        set.setHighLightColor(Color.BLUE);
        final LineData data = new LineData(set);
        // Every axis gets the same transformer, and the visible x range covers all three entries.
        LineDataProvider chart = new LineDataProvider() {
            @Override public LineData getLineData() { return data; }
            @Override public Transformer getTransformer(YAxis.AxisDependency axis) { return trans; }
            @Override public float getLowestVisibleX() { return 0f; }
            @Override public float getHighestVisibleX() { return 10f; }
        };
        // A ChartAnimator with no animation running keeps its phases at 1, so the whole line is
        // drawn at once.
        CubicLineRenderer renderer = new CubicLineRenderer(chart, new ChartAnimator(), port);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        renderer.drawData(canvas);
        // y = 5 of 0..10 is the middle row
        assertEquals(Color.RED, bitmap.getPixel(60, 50));

        Highlight highlight = new Highlight(5f, 5f, 0);
        renderer.drawHighlighted(canvas, new Highlight[]{highlight});
        // Drawing the highlight stores its screen position: x 5 times 20 px per unit gives 100.
        assertEquals(100f, highlight.getDrawX(), 0.01f);
        // The marker's centre is white, while the line under it is red.
        assertEquals(Color.WHITE, bitmap.getPixel(100, 50));
        boolean ring = false;
        // Somewhere in the 20 px right of the centre, a pixel that is strongly blue with little
        // red shows the ring in the highlight color.
        for (int x = 100; x < 120; x++) {
            int p = bitmap.getPixel(x, 50);
            ring |= Color.blue(p) > 150 && Color.red(p) < 100;
        }
        assertTrue(ring);
    }
}
