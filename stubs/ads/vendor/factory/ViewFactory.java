package ads.vendor.factory;

import android.content.Context;

import ads.vendor.view.NativeIconView;
import ads.vendor.view.NativeMediaView;

/** Stand-in for the myTarget (VK) ad SDK: makes the icon and media views of a native ad. */
public class ViewFactory {
    public static NativeIconView createIconView(Context context) {
        return new NativeIconView(context);
    }

    public static NativeMediaView createMediaView(Context context) {
        return new NativeMediaView(context);
    }
}
