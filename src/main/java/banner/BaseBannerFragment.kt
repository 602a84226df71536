/*
 * The fragment's whole view is a new FrameLayout, kept in bannerContainer and started as GONE.
 * setupBanner is called after each view creation, for subclasses to fill and reveal that view.
 */
package banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * A fragment that is only a banner slot: its view is the container the banner goes into, hidden
 * until an ad is shown. Subclasses fill it in [setupBanner], which runs once the view stands.
 */
abstract class BaseBannerFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var bannerContainer: ViewGroup

    /** A hold on showing the slot: subclasses show it only while this is 0. */
    protected var pendingState = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bannerContainer = FrameLayout(inflater.context).apply { visibility = View.GONE }
        return bannerContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBanner()
    }

    open fun setupBanner() {
    }
}
