package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.res.Configuration
import androidx.fragment.app.Fragment

/** Whether the fragment's screen is in landscape now; the workout player's screens pick their layout by it. */
fun isFragmentLandscape(fragment: Fragment): Boolean =
    fragment.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
