package pribemex.dailyyoga.go.weightloss.loseweight.presenters

import android.app.Activity
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.ui.widget.setting.view.ContainerView
import com.google.android.ui.widget.setting.view.SettingBuilder

import app.coupon.CouponDialogHelper

import deleteaccount.DeleteAccountHolder

import login.LoginInfo

import settingitems.SettingItemView

import settings.SettingItem
import settings.SettingPage

import spacer.SpacerItem
import spacer.SpacerView

import app.strings.StringDecoder

import app.sync.ui.SyncAccountItem
import app.sync.ui.SyncAccountView

import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.datasync.SyncDataManager

class SettingPresenterV2(private val settingPage: SettingPage) : LifecycleObserver {
    private val containerView: ContainerView = settingPage.getContainerView()
    private val context: Context = containerView.context
    private var active = true
    private val helper = CouponDialogHelper(
        context as Activity,
        StringDecoder.decode("", "")
    )
    fun getSettingItems(deleteAccountListener : DeleteAccountHolder.DeleteAccountListener) : MutableList<SettingBuilder> {
        return ArrayList<SettingBuilder>().apply {
            add(createDeleteAccountItem(deleteAccountListener))
        }
    }

    private fun createItemView(
        deleteAccountListener: DeleteAccountHolder.DeleteAccountListener,
        mItem: SettingItem?
    ): SettingItemView? {
        if (mItem is SyncAccountItem) {
            return SyncAccountView(
                (context as Activity),
                null,
                0,
                deleteAccountListener
            )
        }
        if (mItem is SpacerItem) {
            return SpacerView(context)
        }
        return null
    }

    private fun createDeleteAccountItem(deleteAccountListener : DeleteAccountHolder.DeleteAccountListener) : SettingBuilder {
        return SettingBuilder().setBackground(2131099903).setDividers(false).setRounded(false).setFactory { nItem ->
            createItemView(deleteAccountListener, nItem)
        }.apply {
            addItem(SyncAccountItem(R.id.sync_account).apply {
                setPhotoUrl(LoginInfo.getRemoteGeneration())
                setTitle(LoginInfo.getUserEmail(""))
                setSyncStatus(LoginInfo.getSyncStatus())
                setChangeListener { nItem -> onItemChanged(nItem) }
            })
            }
    }

    private fun onItemChanged(item: SettingItem?) {
        if (!active) {
            return
        }
        SyncDataManager.updateSyncData(context, false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        active = false
        helper.release()
    }
}
