/*
 * Opens the web detail screen with a main address and a fallback address in its Intent extras. It
 * checks that the main address loads first, that a load error on it switches the view to the
 * fallback, and that the close button finishes the screen. Robolectric's WebView shadow records
 * the last address it was asked to load instead of fetching it, so each assertion reads that
 * record.
 */
package com.cylalor.explore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

@RunWith(RobolectricTestRunner.class)
public class DetailWebActivityTest {

    @Test
    public void loadsPageFallsBackOnErrorAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailWebActivity.class)
                .putExtra("extra_url", "https://example.com/detail")
                .putExtra("extra_url2", "file:///android_asset/detail.html");
        ActivityController<DetailWebActivity> controller =
                Robolectric.buildActivity(DetailWebActivity.class, intent).setup();
        DetailWebActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.web_view);
        // setup runs the screen from create through resume, so the first load has already been
        // requested by the time the shadow is asked.
        assertEquals("https://example.com/detail", shadowOf(webView).getLastLoadedUrl());

        // The primary page fails: the fallback page is loaded once.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "down", "https://example.com/detail");
        assertEquals("file:///android_asset/detail.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
