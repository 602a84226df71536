package ads.vendor.view;

import android.content.Context;
import android.widget.ImageView;

/** Stand-in for the myTarget (VK) ad SDK: the view that shows a native ad's icon. */
public class NativeIconView extends ImageView {
    public NativeIconView(Context context) {
        super(context);
    }
}
