package w8;

import android.content.Context;

/**
 * Stand-in for the myTarget (VK) ad SDK, under the shrunk name the VK adapters call: the factory
 * of native ad views; a(context) makes an icon view.
 */
public class a_2 {
    public static x8.a_2 a(Context context) {
        return new x8.a_2(context);
    }
}
