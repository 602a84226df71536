package pribemex.dailyyoga.go.weightloss.loseweight.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import reporting.ErrorReporter;

public class MyNestedScrollView extends NestedScrollView {
    public MyNestedScrollView(@NonNull Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            View focused=this.findFocus();
            if (focused != null) {
                ViewParent nextParent=focused.getParent();
                while (nextParent!=null && nextParent instanceof View && nextParent!=this) {
                    nextParent=nextParent.getParent();
                }
                if (nextParent != this) {
                    focused.clearFocus();
                }
            }
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e) {
            ErrorReporter.getInstance().logException(getContext(), e);
            e.printStackTrace();
        }
    }
}
