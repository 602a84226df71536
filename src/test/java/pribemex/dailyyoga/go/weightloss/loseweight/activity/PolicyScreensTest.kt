/*
 * Checks that the health-permission rationale intents resolve to RationaleActivity inside this
 * app, that it forwards to PolicyCompatActivity and finishes, and that the policy page loads
 * PolicyConfig.url into its web view. The terms and privacy pages are built directly with setup
 * and driven by clicks or a home menu item. resolve goes through the package manager, so the
 * manifest's intent filters and aliases are what these tests exercise.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import policy.PolicyConfig
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The policy screens: the rationale and the privacy page open the policy page; the terms page shows its title and closes from home. */
@RunWith(RobolectricTestRunner::class)
class PolicyScreensTest {
    /** The screen Health Connect's privacy-policy link resolves to, through each action it sends (the alias from Android 14). */
    private fun resolve(intent: Intent): ComponentName {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app, so no other installed handler can match; the
        // !! fails the test when no activity in the app matches.
        val info = app.packageManager.resolveActivity(intent.setPackage(app.packageName), 0)!!.activityInfo
        // targetActivity is set only when the match is an activity-alias, and then names the real
        // activity behind it; otherwise the matched activity's own name is used.
        return ComponentName(info.packageName, info.targetActivity ?: info.name)
    }

    @Test
    fun rationaleOpensPolicyPageWithItsUrl() {
        // The permission-usage action with the health category is one of the two routes checked;
        // only its resolved class is compared.
        val usage = Intent("android.intent.action.VIEW_PERMISSION_USAGE").addCategory("android.intent.category.HEALTH_PERMISSIONS")
        assertEquals(RationaleActivity::class.java.name, resolve(usage).className)
        val intent = Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")
        val screen = resolve(intent)
        assertEquals(RationaleActivity::class.java.name, screen.className)

        // The intent keeps its action and gains the resolved component, so the built activity
        // receives what resolution pointed at.
        val rationale = Robolectric.buildActivity(RationaleActivity::class.java, intent.setComponent(screen)).setup().get()
        assertTrue(rationale.isFinishing)
        val next = shadowOf(rationale).nextStartedActivity
        assertEquals(PolicyCompatActivity::class.java.name, next.component!!.className)

        // The intent RationaleActivity queued is reused, so whatever extras it put there reach the
        // policy page.
        val policy = Robolectric.buildActivity(PolicyCompatActivity::class.java, next).setup().get()
        assertNotNull(policy.supportActionBar)
        val webView = policy.findViewById<WebView>(R.id.web_view)
        // lastLoadedUrl is the shadow's record of the latest loadUrl call.
        assertEquals(PolicyConfig.url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun termsOfUseShowsTitleAndClosesFromHome() {
        val terms: AppCompatActivity = Robolectric.buildActivity(TermsOfUseActivity::class.java).setup().get()
        assertEquals(terms.getString(R.string.d9_terms_of_use_label), terms.title.toString())
        assertNotNull(terms.findViewById<WebView>(R.id.webView))
        // A menu item with android.R.id.home drives the same handler as the action bar's up arrow.
        terms.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(terms.isFinishing)
    }

    @Test
    fun privacyPageOpensPolicyPageAndCloses() {
        val privacy = Robolectric.buildActivity(PrivacyActivity::class.java).setup().get()
        // The policy button starts PolicyCompatActivity without finishing this page; the close
        // image then finishes it.
        privacy.findViewById<View>(R.id.textview_privacy_policy_button).performClick()
        val next = shadowOf(privacy).nextStartedActivity
        assertEquals(PolicyCompatActivity::class.java.name, next.component!!.className)
        privacy.findViewById<View>(R.id.image_close).performClick()
        assertTrue(privacy.isFinishing)
    }
}
