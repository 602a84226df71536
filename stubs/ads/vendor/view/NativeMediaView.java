package ads.vendor.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for the myTarget (VK) ad SDK: the view that shows a native ad's image or video. */
public class NativeMediaView extends FrameLayout {
    public NativeMediaView(Context context) {
        super(context);
    }
}
