/*
 * Round-trips a purchase report through SignatureCipher after giving the app a signing signature.
 * It also checks that text not produced by encryptPayload decrypts to an empty string rather than
 * throwing.
 */
package billing

import android.content.pm.Signature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignatureCipherTest {

    @Test
    fun aReportSealedForTheServerOpensBackAndAForeignTextOpensToNothing() {
        val app = RuntimeEnvironment.getApplication()
        // An installed app is signed; the key and IV come from that signature.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("3082016a30820113a0030201020204"))
        val report = """{"orderId":"GPA.1","productId":"premium_yearly"}"""

        val sealed = SignatureCipher.encryptPayload(app, report)

        // The sealed text differs from the report, and decrypting it with the same app signature
        // gives the report back unchanged.
        assertNotEquals(report, sealed)
        assertEquals(report, SignatureCipher.decryptPayload(app, sealed))
        // Input that was never sealed gives "", so callers get an empty result instead of an
        // exception.
        assertEquals("", SignatureCipher.decryptPayload(app, "not a sealed report"))
    }
}
