/*
 * Shows one selectable list item as a card with an expandable dialog area, built by inflating a
 * layout into this LinearLayout. bind and bindWithDialog copy ItemData into the child views and
 * take the selected flag from the data. They then call applyState, which syncs dialog visibility,
 * the favourite icon, the card background and the title's selected state. setSelectedState and
 * setSelectedStateAnimated change the flag later, can expand the dialog with animation, and can
 * pulse the card. Child views are looked up once in init, and each update skips any view whose id
 * was not found.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import pribemex.dailyyoga.go.weightloss.loseweight.R
import app.strings.StringDecoder
import model.ItemData
import app.ui.adapters.ItemEvents.OnItemClickListener

class SelectableItemView(
    context: Context
) : LinearLayout(context) {

    var cardView: CardView? = null
    var itemCl: ConstraintLayout? = null
    var dialogCl: ConstraintLayout? = null
    var dialogSpace: View? = null
    private var badgeIcon: ImageView? = null
    private var favIcon: ImageView? = null
    private var thumbIcon: ImageView? = null
    private var titleView: TextView? = null
    private var detailView: TextView? = null
    private var actionView: TextView? = null
    private var hintView: TextView? = null
    private var selected = false
    private var itemClickListener: OnItemClickListener? = null

    init {
        View.inflate(context, R.layout.view_selectable_item, this)
        initViews()
        initState()
    }

    /**
     * Runs two ObjectAnimators together over 350 ms with deceleration, taking the target from 1 to
     * 0.9 and back on properties named by StringDecoder output; a null target does nothing.
     */
    private fun playPulse(target: View?) {
        target ?: return
        val sx = ObjectAnimator.ofFloat(
            target,
            StringDecoder.decode("QGMIbA9Y", "u83ij9ZK"),
            1f, 0.9f, 1f
        )
        val sy = ObjectAnimator.ofFloat(
            target,
            StringDecoder.decode("RGMYbC5Z", "jHS99gfn"),
            1f, 0.9f, 1f
        )
        AnimatorSet().apply {
            duration = 350L
            interpolator = DecelerateInterpolator()
            playTogether(sx, sy)
            start()
        }
    }

    /**
     * The selected flag comes from data and expansion is always requested, so a selected item
     * shows its dialog at once without animation and an unselected one hides it.
     */
    fun bind(data: ItemData) {
        bindItem(data)
        applyState(selected, true)
    }

    /**
     * Same as bind, except the caller decides whether a selected item's dialog is shown.
     */
    fun bindWithDialog(data: ItemData, showDialog: Boolean) {
        bindItem(data)
        applyState(selected, showDialog)
    }

    /**
     * Only position 0 gets the animated expand; for example, selected=true with position=2 hides
     * the dialog. Icon, background and title are refreshed either way, and the card pulses only
     * when animate is true.
     */
    fun setSelectedState(selected: Boolean, animate: Boolean, position: Int) {
        this@SelectableItemView.selected = selected
        if (this@SelectableItemView.selected) {
            if (position == 0) {
                expandDialog()
            } else {
                hideDialog()
            }
        } else {
            hideDialog()
        }
        updateFavIcon()
        updateBackground()
        updateTitleSelected()
        if (animate) {
            playPulse(cardView)
        }
    }

    /**
     * 强制对齐状态 + content 展开/收起 + 可选出现动画
     */
    fun setSelectedStateAnimated(
        selected: Boolean,
        isContentExpand: Boolean,
        animate: Boolean,
        appearAnimIndex: Int
    ) {
        // Unlike setSelectedState, expansion here also needs isContentExpand; for example,
        // selected=true with isContentExpand=false still hides the dialog.
        this.selected = selected
        if (isContentExpand && selected) {
            if (appearAnimIndex == 0) {
                expandDialog()
            } else {
                hideDialog()
            }
        } else {
            hideDialog()
        }
        updateFavIcon()
        updateBackground()
        updateTitleSelected()

        if (animate) {
            playPulse(cardView)
        }
    }

    fun resetDialog() {
        hideDialogViews()
    }

    fun showDialog() {
        dialogCl?.visibility = VISIBLE
    }

    // =========================
    // 状态同步
    // =========================
    fun applyState(selected: Boolean, isContentExpand: Boolean) {
        // showDialog only makes dialogCl visible; it does not animate and leaves dialogSpace
        // untouched, unlike expandDialog.
        this@SelectableItemView.selected = selected
        if (isContentExpand && selected) {
            showDialog()
        } else {
            hideDialogViews()
        }
        updateFavIcon()
        updateBackground()
        updateTitleSelected()
    }

    /**
     * Must run after View.inflate in init, because the ids are looked up in the inflated layout.
     */
    private fun initViews() {
        itemCl = findViewById(R.id.itemCl)
        cardView = findViewById(R.id.cardView)
        dialogSpace = findViewById(R.id.dialogSpace)
        dialogCl = findViewById(R.id.dialogCl)

        badgeIcon = findViewById(R.id.iconImage)
        favIcon = findViewById(R.id.favIcon)
        thumbIcon = findViewById(R.id.itemImage)
        titleView = findViewById(R.id.title)
        detailView = findViewById(R.id.detailTv)
        actionView = findViewById(R.id.actionTv)
        hintView = findViewById(R.id.hintTv)
    }

    /**
     * selected is still false at construction, so this gives the view the unselected look before
     * any bind.
     */
    private fun initState() {
        // 静态：隐藏展开态
        resetDialog()
        updateFavIcon()
        updateBackground()
        updateTitleSelected()
    }

    /**
     * Puts the flag into the title view's own selected state, which the layout's state-based
     * styling can react to.
     */
    fun updateTitleSelected() {
        titleView?.isSelected = selected
    }

    /**
     * One of two card backgrounds is chosen from the selected flag.
     */
    private fun updateBackground() {
        if (selected) {
            cardView?.setBackgroundResource(R.drawable.shape_eyt7yptzw_eucpu7)
        } else {
            cardView?.setBackgroundResource(R.drawable.shape_eucpu7)
        }
    }

    /**
     * 有动画展开
     */
    private fun expandDialog() {
        dialogCl?.visibility = VISIBLE
        dialogCl?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogCl?.requestLayout()

        val endHeight = dialogCl?.layoutParams?.height ?: 0

        val animation: Animation =
            AnimationUtils.loadAnimation(context, R.anim.anim_simple_show)
        // The resource animation plays on dialogCl while the ValueAnimator below changes
        // dialogSpace's height at the same time.
        dialogCl?.startAnimation(animation)

        // Each frame writes the animated value into dialogSpace's layout height, and requestLayout
        // is needed so the new height is applied.
        ValueAnimator.ofInt(0, endHeight).apply {
            addUpdateListener {
                dialogSpace?.layoutParams?.height = it.animatedValue as Int
                dialogSpace?.requestLayout()
            }
            duration = 150L
            interpolator = DecelerateInterpolator()
            start()
        }
    }

    /**
     * Same as hideDialogViews, except that it also requests a layout pass for dialogSpace.
     */
    private fun hideDialog() {
        dialogCl?.visibility = GONE
        dialogSpace?.visibility = GONE
        dialogSpace?.requestLayout()
    }

    private fun hideDialogViews() {
        dialogSpace?.visibility = GONE
        dialogCl?.visibility = GONE
    }

    private fun updateFavIcon() {
        if (selected) {
            favIcon?.setImageResource(R.mipmap.bdfg2yspb)
        } else {
            favIcon?.setImageResource(R.mipmap.bdfg2fsoa)
        }
    }

    /**
     * A badgeRes of 0 or less hides the badge. This method does not refresh the selected visuals,
     * so both callers follow it with applyState.
     */
    private fun bindItem(data: ItemData) {
        selected = data.isSelected
        if (data.badgeRes > 0) {
            badgeIcon?.visibility = VISIBLE
            badgeIcon?.setImageResource(data.badgeRes)
        } else {
            badgeIcon?.visibility = GONE
        }

        thumbIcon?.setImageResource(data.thumbRes)

        titleView?.text = data.title
        detailView?.text = data.detail
        hintView?.text = data.hint
        actionView?.text = data.action
        setShowTv(data.hint.isEmpty())
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * true (the hint is empty) shows detail and action and hides the hint; false does the reverse,
     * so exactly one of the two groups is visible.
     */
    fun setShowTv(isIs: Boolean) {
        if (isIs) {
            hintView?.visibility = GONE
            detailView?.visibility = VISIBLE
            actionView?.visibility = VISIBLE
        } else {
            hintView?.visibility = VISIBLE
            detailView?.visibility = GONE
            actionView?.visibility = GONE
        }
    }
}
