/*
 * After inflation, looks up two child views by id and applies a background and an image taken from
 * ThemeResources.INSTANCE.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views;

import app.prefs.ThemeResources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public class RulerConstraintLayout extends ConstraintLayout {
    private View backgroundView;
    private ImageView imageView;

    public RulerConstraintLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist in the inflated layout; if findViewById returns null, the setter
        // calls below throw a NullPointerException.
        this.backgroundView = this.findViewById(2131365144);
        ThemeResources theme = ThemeResources.INSTANCE;
        this.backgroundView.setBackgroundResource(theme.getBackgroundRes());
        this.imageView = this.findViewById(2131363261);
        this.imageView.setImageResource(theme.getImageRes());
    }
}
