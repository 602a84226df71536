/*
 * Cover view variant whose gradient layer is added first, so the loaded image draws above the
 * gradient rather than under it.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class GlideIconView extends GlideCoverView {
    public GlideIconView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initChildViews(Context context) {
        initBackgroundView(context);
        initImageView(context);
    }
}
