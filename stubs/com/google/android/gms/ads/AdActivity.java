package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in for the Google Mobile Ads SDK: its full-screen ad screen. */
public class AdActivity extends Activity {
}
