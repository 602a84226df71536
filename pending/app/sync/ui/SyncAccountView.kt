/*
 * A settings row that shows the account's sign-in state and sync progress. bind() checks
 * isLoggedIn() and picks one of two setups: it sets click listeners, the title and its font, and
 * the avatar, then calls updateSyncStatus. updateSyncStatus turns a status code into a description
 * text, an inline drawable and a sync icon. One rotation animator, created on the first
 * updateSyncStatus call, spins the icon while the status is 1. onAttachedToWindow restarts it and
 * onDetachedFromWindow cancels it. The child view fields stay null until initViews inflates the
 * layout, and every use outside the avatar load goes through safe calls.
 */
package app.sync.ui

import analytics.EventLogger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.lg.sync.SyncStatus
import app.check.AppCheckUtil
import app.language.MultiLanguageUtil
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import widget.BaseView
import login.getRemoteGeneration
import login.isLoggedIn
import sync.BillingHolderB
import sync.CategoryIds
import sync.FeatureRules
import sync.LanguageProvider
import sync.ResourceUtils
import sync.SyncChoiceDialog
import sync.SyncIcons
import event.SyncChoiceEvent
import util.BaseClickListener
import util.DateBoundaries
import org.greenrobot.eventbus.EventBus
import logging.Logger

class SyncAccountView : BaseView<SyncAccountItem> {
    private var titleView: TextView? = null
    private var avatarView: ImageView? = null
    private var descView: TextView? = null
    private var statusTextTv: TextView? = null
    /**
     * Holds the login state seen at the last bind. showSyncChoiceDialog compares it with the
     * current state to detect a change.
     */
    private var syncEnabled : Boolean = false
    private var syncIconContainer : View? = null
    private var syncIcon : ImageView? = null
    val mActivity : Activity
    val deleteListener : BillingHolderB.BillingManagerBuilderB

    /**
     * Shared across binds and tied to the icon view passed on the first updateSyncStatus call.
     */
    private var mRotateAnimation: ObjectAnimator? = null

    constructor(
        mActivity: Activity,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        deleteListener: BillingHolderB.BillingManagerBuilderB
    ) : super(mActivity, attrs, defStyleAttr) {
        this.mActivity = mActivity
        this.deleteListener = deleteListener
    }

    /**
     * Checks the most recent boundary first, and the first match picks the format: today gives a
     * clock time, from the start of the previous day gives the yesterday string, within the week
     * gives a weekday name, within the year gives MM.dd, and older times give yy.MM.dd.
     */
    private fun formatSyncTime(context: Context, time: Long): String {
        val now = System.currentTimeMillis()
        if (time >= DateBoundaries.startOfToday(now)) {
            if (DateFormat.is24HourFormat(context)) {
                val c = Calendar.getInstance()
                c.timeInMillis = time
                val hour = c.get(Calendar.HOUR_OF_DAY)
                val minute = c.get(Calendar.MINUTE)
                // Only the minute is zero-padded, so 9:05 comes out as "9:05" and not "09:05".
                val minStr = if (minute < 10) {
                    "0$minute"
                } else {
                    minute.toString()
                }
                return "$hour:$minStr"
            } else {
                return SimpleDateFormat("h:mma", MultiLanguageUtil.getCurrentLocale())
                    .format(Date(time))
            }
        } else if (time >= DateBoundaries.startOfPreviousDay(now)) {
            return context.getString(CategoryIds.yesterday)
        } else if (time >= DateBoundaries.startOfWeek(now)) {
            return SimpleDateFormat("E", MultiLanguageUtil.getCurrentLocale())
                .format(Date(time))
        } else if (time >= DateBoundaries.startOfYear(now)) {
            return SimpleDateFormat("MM.dd", MultiLanguageUtil.getCurrentLocale())
                .format(Date(time))
        } else {
            return SimpleDateFormat("yy.MM.dd", MultiLanguageUtil.getCurrentLocale())
                .format(Date(time))
        }
    }

    private fun updateSyncStatus(descView: TextView?, iconView: ImageView?, status: SyncStatus) {
        // Built only once, so later calls reuse it even if they pass a different iconView.
        if (mRotateAnimation == null) {
            mRotateAnimation =
                ObjectAnimator.ofFloat(iconView, "rotation", 0f, 360f)
            mRotateAnimation?.interpolator = LinearInterpolator()
            mRotateAnimation?.duration = 1000L
            mRotateAnimation?.repeatCount = ValueAnimator.INFINITE
            mRotateAnimation?.addListener(object : AnimatorListenerAdapter() {
                // cancel() on an Android animator also fires onAnimationEnd, so each cancel in the
                // status branches lands here and lets the icon finish its turn instead of
                // snapping.
                override fun onAnimationEnd(animation: Animator) {
                    // finish the current turn from wherever the icon stopped
                    val currentDegree = iconView?.rotation ?: 0f
                    // At exactly 360 the turn is already complete.
                    if (currentDegree == 360f) {
                        return
                    }
                    val animator =
                        ObjectAnimator.ofFloat(iconView, "rotation", currentDegree, 360f)
                    // Keeps the speed at 1000 ms per turn. A stop at 270° leaves (360-270)/360 =
                    // 0.25 of a turn, so the finish takes 250 ms.
                    val duration = 1000 * ((360 - currentDegree) / 360F)
                    Logger.log("rotation ${currentDegree}, ${duration.toLong()}")
                    animator.interpolator = LinearInterpolator()
                    animator.duration = duration.toLong()
                    animator.start()
                }
            })
        }
        // The codes are 3 error, 1 syncing, 2 synced with a time, and 0 idle. Each apply block
        // runs its view changes and still yields the string. Any other code sets empty text and
        // leaves the drawables, icon and animation unchanged.
        val text = when (status.status) {
            3 -> {
                context.getString(CategoryIds.syncError).apply {
                    // Clears the small syncing drawable a previous status 1 may have left.
                    descView?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )
                    mRotateAnimation?.cancel()
                    iconView?.setImageResource(SyncIcons.syncError)
                }
            }
            1 -> {
                // Cancelled first so the start() below begins a fresh spin.
                mRotateAnimation?.cancel()
                context.getString(CategoryIds.syncing).apply {
                    val drawable: Drawable? =
                        ContextCompat.getDrawable(context, SyncIcons.syncingSmall)
                    drawable?.let {
                        // Explicit 13dp bounds are needed because setCompoundDrawables uses the
                        // drawable's own bounds, unlike the WithIntrinsicBounds variant used in
                        // the other branches.
                        it.setBounds(
                            0,
                            0,
                            dpToPx(context, 13f),
                            dpToPx(context, 13f)
                        )
                        // Puts the drawable after the text when isLanguageExcluded returns true,
                        // and before it otherwise.
                        if (AppCheckUtil.isLanguageExcluded(context)) {
                            descView?.setCompoundDrawables(null, null, it, null)
                        } else {
                            descView?.setCompoundDrawables(it, null, null, null)
                        }
                    }
                    iconView?.setImageResource(SyncIcons.sync)

                    mRotateAnimation?.start()
                }
            }
            2 -> {
                context.getString(
                    CategoryIds.lastSynced,
                    formatSyncTime(context, status.time)
                ).apply {
                    descView?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )

                    mRotateAnimation?.cancel()
                    iconView?.setImageResource(SyncIcons.sync)
                }
            }
            0 -> {
                context.getString(CategoryIds.syncIdle).apply {
                    descView?.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                    )

                    mRotateAnimation?.cancel()
                    iconView?.setImageResource(SyncIcons.sync)
                }
            }
            else -> ""
        }

        descView?.text = text
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view reattached while its item is still syncing resumes spinning. The isStarted check
        // avoids restarting a running animator, and before the first bind the animator is null, so
        // nothing happens.
        if (isLoggedIn() && item?.syncStatus?.status == 1 && mRotateAnimation?.isStarted != true) {
            mRotateAnimation?.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Stops the infinite spin while off screen. Through the end listener, this also finishes
        // the current turn.
        mRotateAnimation?.cancel()
        super.onDetachedFromWindow()
    }

    private fun showSyncChoiceDialog() {
        // Posts an event only when the login state differs from the last bind: false if now logged
        // out, true if now logged in. The dialog is shown in every case.
        if (syncEnabled && !isLoggedIn()) {
            EventBus.getDefault().post(SyncChoiceEvent(false))
        } else if (!syncEnabled && isLoggedIn()) {
            EventBus.getDefault().post(SyncChoiceEvent(true))
        }

        val dlg = SyncChoiceDialog(mActivity, deleteListener)
        dlg.show()
        EventLogger.logEvent(mActivity,"account_syncchoice_show","")
    }

    override fun initViews() {
        // Inflates into this view itself, so the findViewById calls below search its own children.
        LayoutInflater.from(context).inflate(FeatureRules.syncAccountView, this)
        initBase()
        gravity = Gravity.CENTER_VERTICAL
        titleView = findViewById(LanguageProvider.title)
        avatarView = findViewById(LanguageProvider.avatar)
        descView = findViewById(LanguageProvider.desc)
        syncIconContainer = findViewById(LanguageProvider.syncContainer)
        syncIcon = findViewById(LanguageProvider.syncIcon)
        statusTextTv = findViewById(LanguageProvider.statusText)
    }

    fun dpToPx(context: Context, dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel. 13dp at density 2.625 gives 34.125 + 0.5 =
        // 34.625, which truncates to 34 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun bind(item: SyncAccountItem?) {
        // Stored so onAttachedToWindow can read the sync status later. A null item leaves every
        // view as it was.
        this.item = item
        if (item != null) {
            if (isLoggedIn()) {
                syncEnabled = true
                descView?.visibility = View.VISIBLE
                syncIcon?.visibility = View.VISIBLE
                // When logged in, the avatar opens the choice dialog and the sync icon container
                // forwards the click to the item's listener.
                avatarView?.setOnClickListener(object : BaseClickListener() {
                    override fun onViewClick(v: View) {
                        showSyncChoiceDialog()
                    }

                })
                syncIconContainer?.setOnClickListener(object : BaseClickListener(){
                    override fun onViewClick(v: View) {
                        item.listener?.onItemClick(item)
                    }
                })

                titleView?.text = item.title

                titleView?.setTypeface(ResourcesCompat.getFont(context, ResourceUtils.titleLoggedIn))

                if (item.photoUrl.isNullOrEmpty()) {
                    avatarView?.visibility = View.VISIBLE
                    avatarView?.setImageResource(SyncIcons.defaultAvatar)
                } else {
                    avatarView?.visibility = View.VISIBLE
                    // photoUrl only decides this branch. The image is loaded from
                    // getRemoteGeneration(), keyed with the item's avatarId.
                    Glide.with(context).load(getRemoteGeneration())
                        .X(item.avatarId).i().c()
                        .into(avatarView!!)
                }

                updateSyncStatus(descView, syncIcon, item.syncStatus)

                statusTextTv?.setText(CategoryIds.statusLoggedIn)
            } else {
                syncEnabled = false
                descView?.visibility = View.GONE
                syncIcon?.visibility = View.GONE
                // When logged out, the container opens the choice dialog. No new listener is set
                // on the avatar here.
                syncIconContainer?.setOnClickListener(object : BaseClickListener(){
                    override fun onViewClick(v: View) {
                        showSyncChoiceDialog()
                    }
                })

                avatarView?.visibility = View.VISIBLE
                avatarView?.setImageResource(SyncIcons.defaultAvatar)

                titleView?.setText(CategoryIds.titleLoggedOut)

                titleView?.setTypeface(ResourcesCompat.getFont(context, ResourceUtils.titleLoggedOut))

                // Uses a freshly constructed SyncStatus rather than the item's own status, so the
                // logged-out row ignores any real sync progress.
                updateSyncStatus(descView, syncIcon, SyncStatus())

                statusTextTv?.setText(CategoryIds.statusLoggedOut)
            }
        }
    }
}
