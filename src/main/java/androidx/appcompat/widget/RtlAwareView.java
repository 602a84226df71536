/*
 * An abstract custom view that hands its context and XML attributes straight to View, and leaves
 * drawing and the layout direction to subclasses through setRtl.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the star views: a view that draws itself and is told whether the layout runs right to
 * left. Only MyStarShiningView names it, so it holds just what that view calls.
 */
public abstract class RtlAwareView extends View {

    public RtlAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setRtl(boolean value);
}
