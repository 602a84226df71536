package com.facebook.ads;

import android.app.Activity;

/** Stand-in for the Meta Audience Network SDK (an outside ad service): its full-screen ad screen. */
public class AudienceNetworkActivity extends Activity {
}
