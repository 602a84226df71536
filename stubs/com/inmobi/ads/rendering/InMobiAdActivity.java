package com.inmobi.ads.rendering;

import android.app.Activity;

/** Stand-in for the InMobi SDK (an outside ad service): its full-screen ad screen. */
public class InMobiAdActivity extends Activity {
}
