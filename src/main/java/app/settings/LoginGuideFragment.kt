package app.settings

import android.animation.Animator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.action.BaseFragment
import app.log.LogWriter2
import app.prefs.ScreenUtils
import app.strings.StringDecoder
import org.greenrobot.eventbus.EventBus
import events.LoginEvent
import login.LoginCallback
import login.LoginManager
import login.LoginType
import login.getFirebaseAuth
import login.isLoggedIn
import rennelia.NetworkUtils
import refresh.StateRefresher
import restore.StateRestorer
import com.google.firebase.auth.FirebaseUser
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideWelcomeActivityV2
import pribemex.dailyyoga.go.weightloss.loseweight.activity.WelcomeJoinActivity
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.SyncDataManager
import pribemex.dailyyoga.go.weightloss.loseweight.views.AnimatorEndAdapter

class LoginGuideFragment : BaseFragment() {
    private var googleLoginButton: View? = null
    private var dismissButton: View? = null
    private var guideImage: ImageView? = null
    var bottomPanel: ConstraintLayout? = null
        private set

    override fun getLayoutId(): Int = 2131558928

    override fun onViewReady(savedInstanceState: Bundle?) {
        initViews()
    }

    fun initViews() {
        googleLoginButton = view?.findViewById(2131362050)
        dismissButton = view?.findViewById(2131362055)
        guideImage = view?.findViewById(2131363200)
        bottomPanel = view?.findViewById(2131363533)

        postShowAnimation()
        setupClickListeners()
    }

    private fun postShowAnimation() {
        bottomPanel?.post { playShowAnimation() }
    }

    private fun setupClickListeners() {
        googleLoginButton?.setOnClickListener { loginWithGoogle() }
        dismissButton?.setOnClickListener { hidePanel() }
        guideImage?.setOnClickListener { closePanel() }
    }

    private fun playShowAnimation() {
        if (!isAdded) return
        animateIn(bottomPanel)
    }

    private fun loginWithGoogle() {
        login(LoginType.GOOGLE)
    }

    fun hidePanel() {
        if (!isAdded) return

        // Once the panel has slid out, let the hosting activity close the guide
        val listener = object : AnimatorEndAdapter() {
            override fun handleAnimationEnd(animator: Animator) {
                if (!isAdded) return

                val activity = activity
                if (activity is NewGuideWelcomeActivityV2) {
                    activity.dismissFragment()
                }
                if (activity is WelcomeJoinActivity) {
                    activity.dismissGuideFragment()
                }

                bottomPanel?.animate()?.setListener(null)
            }
        }

        bottomPanel!!.animate()
            .translationY(bottomPanel!!.height.toFloat())
            .setListener(listener)
            .setDuration(300)
            .start()
        dismissButton!!.animate().alpha(0f).setDuration(300).start()
    }

    fun closePanel() {
        hidePanel()
    }

    private fun animateIn(container: View?) {
        container?.let {
            dismissButton?.alpha = 0f
            dismissButton?.visibility = View.VISIBLE
            dismissButton!!.animate().alpha(1f).setDuration(300).start()
            it.y = ScreenUtils.getScreenHeight(requireActivity()).toFloat()
            it.visibility = View.VISIBLE
            it.animate()
                .translationY(0f)
                .setDuration(300)
                .start()
        }
    }

    private fun login(type: LoginType) {
        if (!isAdded || activity == null) return
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            EventBus.getDefault().post(LoginEvent(false))
            return
        }
        LoginManager.login(requireActivity(), type, object : LoginCallback {
            override fun onSuccess(firebaseUser: FirebaseUser) {
                lastLoginMillis = System.currentTimeMillis()
                if (isRecentLogin()) {
                    (activity as? NewGuideWelcomeActivityV2)?.recordSessionStart()
                }

                if (!isAdded) return
                SyncDataManager.startSync(requireContext(), true)
                EventBus.getDefault().post(LoginEvent(true))
                hidePanel()
            }

            override fun onError(e: Exception) {
                if (!isAdded) return
                EventBus.getDefault().post(LoginEvent(false, e))
                hidePanel()
            }

            override fun onCancel() {
                if (!isAdded) return
                hidePanel()
            }
        })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        StateRestorer.restore(requireContext())
        StateRefresher.refresh(requireContext())
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
        private var lastLoginMillis: Long = 0

        fun isRecentLogin(): Boolean {
            if (!isLoggedIn()) return true
            val firebaseUser = getFirebaseAuth()?.currentUser

            // Check if metadata exists
            val creationTime = firebaseUser?.metadata?.creationTimestamp
            if (creationTime == null) {
                LogWriter2.logCategory(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
                return true
            }

            val creationTime2 = getFirebaseAuth()?.currentUser?.metadata?.creationTimestamp
            LogWriter2.logCategory(
                "create time:$creationTime2 ",
                StringDecoder.decode("", "")
            )

            val timestamp = getFirebaseAuth()?.currentUser?.metadata?.creationTimestamp ?: 0L
            return kotlin.math.abs(timestamp - lastLoginMillis) < 2000L
        }
    }
}
