package x8;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: the view
 * that shows a native ad's icon.
 */
public class a_2 extends ImageView {
    public a_2(Context context) {
        super(context);
    }
}
