/*
 * Clips its children to a rounded outline set through setRadius. Until setRadius is called, the
 * container sets no outline provider of its own and does no clipping.
 */
package rows;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.google.android.ui.widget.setting.view.Dimens;

/** LinearLayout whose corners are clipped to a radius given in dp (0: square corners). */
public class SettingContainer extends LinearLayout {

    private int radiusPx;

    public SettingContainer(Context context) {
        super(context);
    }

    public SettingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        radiusPx = Dimens.toPx(getContext(), radius);
        // The outline reads the view's current width and height each time it is asked for, so the
        // rounding follows later size changes.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        // With radius 0 the outline is still installed, but clipping stays off, so the corners
        // stay square.
        setClipToOutline(radiusPx > 0);
    }
}
