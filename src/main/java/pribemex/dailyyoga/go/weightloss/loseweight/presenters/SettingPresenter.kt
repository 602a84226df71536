package pribemex.dailyyoga.go.weightloss.loseweight.presenters

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.coupon.CouponDialogHelper

class SettingPresenter: LifecycleObserver {
    private var disposable : CouponDialogHelper? = null
    private var active = false

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        active = false
        disposable?.release()
    }
}
