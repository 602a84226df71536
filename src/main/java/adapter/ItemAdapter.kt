/*
 * Binds intensity choices into fixed-width cards for a list built on BaseItemBinder, and styles
 * each card by its selection state, the screen size and the current locale. onCreate inflates the
 * card and forces the width passed to the constructor. onBind hands every item and the shared
 * listener to ItemViewHolder.bind. bind sets the icon and the title-cased title. A selected item
 * shows both side indicators and a medium font, and an unselected one hides them. bind then picks
 * a title text size from a chain of screen-width, tablet and language checks. A click is forwarded
 * only for an unselected item.
 */
package adapter

import listener.ItemClickListener
import model.IntensityItem
import app.feedback2.ClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import binder.BaseItemBinder
import app.prefs.ScreenUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

/**
 * Binds IntensityItem into fixed-width cards; the width comes from the caller, so every card built by
 * one binder shares it.
 */
class ItemAdapter(
    private val itemWidth: Int, // 动态宽度
    private val listener: ItemClickListener<IntensityItem>?
) : BaseItemBinder<IntensityItem, ItemAdapter.ItemViewHolder>() {

    /**
     * Inflating against parent with attachToRoot false gives the view layout params from the
     * parent, so they exist and can be overwritten before the holder is made.
     */
    override fun onCreate(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view = inflater.inflate(R.layout.item_card, parent, false)
        val layoutParams = view.layoutParams
        layoutParams.width = itemWidth // 动态设置宽度
        view.layoutParams = layoutParams
        return ItemViewHolder(view)
    }

    override fun onBind(holder: ItemViewHolder, item: IntensityItem) {
        holder.bind(item, listener)
    }

    /**
     * Views are looked up once per holder, while bind runs again each time the holder is recycled
     * for another item.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.icon)
        private val leftIcon: ImageView = view.findViewById(R.id.leftCircle)
        private val title: TextView = view.findViewById(R.id.title)
        private val rightIcon: ImageView = view.findViewById(R.id.rightIndicator)

        fun bind(item: IntensityItem, listener: ItemClickListener<IntensityItem>?) {
            // Logs the screen width, height, smallest width and density on every bind, under a tag
            // decoded at runtime.
            LogUtils.debug(
                StringDecoder.decode("X2Nx", "YUfsO0Ho"),
                "屏幕尺寸：" + ScreenUtils.screenWidth(itemView.context) + "," +
                        ScreenUtils.getScreenHeight(itemView.context) + "," +
                        ScreenUtils.smallestWidth(itemView.context) + "," +
                        ScreenUtils.getDensity(itemView.context)
            )
            // An iconRes of zero or below leaves whatever image the recycled view showed last; an
            // empty title likewise keeps the previous text.
            if (item.iconRes > 0) {
                image.setImageResource(item.iconRes)
            }
            if (!TextUtils.isEmpty(item.title)) {
                title.text = item.title.toTitleCase()
            }
            // Unselected cards hide both indicators with INVISIBLE rather than GONE, so they keep
            // their space and the title does not shift between states. The font family name for
            // each state comes from a string resource.
            if (item.selected) {
                rightIcon.visibility = View.VISIBLE
                leftIcon.visibility = View.VISIBLE
                val robotoMedium = itemView.context.getString(R.string.roboto_medium)
                title.typeface = Typeface.create(robotoMedium, Typeface.NORMAL)
            } else {
                rightIcon.visibility = View.INVISIBLE
                leftIcon.visibility = View.INVISIBLE
                val robotoRegular = itemView.context.getString(R.string.roboto_regular)
                title.typeface = Typeface.create(robotoRegular, Typeface.NORMAL)
            }

            // 设置选中状态
            title.isSelected = item.selected
            image.isSelected = item.selected

            // Every condition here depends only on the screen and the locale, not the item, so all
            // cards in one list get the same size. A language that matches no branch keeps the
            // layout's default size. The order matters: a screen width of 480 or less is handled
            // first, so such a device never reaches the tablet branch even if isTablet would be
            // true.
            if (ScreenUtils.screenWidth(itemView.context) <= 480) {
                // The locale's language is compared, ignoring case, with strings decoded at
                // runtime. getDimension already returns pixels, so the size is applied in
                // COMPLEX_UNIT_PX to keep the dimen's scaling.
                if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("RXU=", "Sz7GeMfV"), ignoreCase = true)) {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemView.resources.getDimension(R.dimen.sp_120)
                    )
                } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("U2U=", "29yMMLxS"), ignoreCase = true)) {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemView.resources.getDimension(R.dimen.sp_142)
                    )
                } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("B2w=", "rnnVvDxL"), ignoreCase = true)) {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemView.resources.getDimension(R.dimen.sp_128)
                    )
                }
            } else if (ScreenUtils.isTablet(itemView.context)) {
                if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("U2U=", "GgISw4V8"), ignoreCase = true) ||
                    MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("R2w=", "SVv4cvBf"), ignoreCase = true)
                ) {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemView.resources.getDimension(R.dimen.sp_120)
                    )
                } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("Um4=", "Ut7WUQmZ"), ignoreCase = true) ||
                    MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("UXI=", "PkPlY8fS"), ignoreCase = true) ||
                    MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("BXQ=", "V8uGlOyH"), ignoreCase = true) ||
                    MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("Ams=", "UegDvDUP"), ignoreCase = true)
                ) {
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemView.resources.getDimension(R.dimen.sp_128)
                    )
                } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("RXU=", "PSDqDmYj"), ignoreCase = true)) {
                    // Unlike the other branches, this one sets 9 in sp units directly rather than
                    // reading a dimen.
                    title.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        9f
                    )
                }
            } else {
                // Only phones whose smallest width is 440 or less reach these overrides; larger
                // non-tablet screens keep the default size.
                if (ScreenUtils.smallestWidth(itemView.context) <= 440) {
                    if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("B2w=", "BwEkUAxE"), ignoreCase = true)) {
                        // Items of type 2 in this language have every space turned into a line
                        // break, so "Full Body" becomes "Full" over "Body". This overwrites the
                        // title set earlier in bind.
                        if (item.type == 2) {
                            val str = item.title.replace(" ", "\n")
                            title.text = str.toTitleCase()
                        }
                        title.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            itemView.context.resources.getDimension(R.dimen.sp_128)
                        )
                    } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("BXU=", "fMxwQYyu"), ignoreCase = true)) {
                        // Splits the range: a smallest width of 320 or less gets sp_116, and 321
                        // to 440 gets sp_128.
                        if (ScreenUtils.smallestWidth(itemView.context) <= 320) {
                            title.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                itemView.context.resources.getDimension(R.dimen.sp_116)
                            )
                        } else {
                            title.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                itemView.context.resources.getDimension(R.dimen.sp_128)
                            )
                        }
                    } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("B3Q=", "6tn4wMZX"), ignoreCase = true)) {
                        // Here only a smallest width of 320 or less changes the size; 321 to 440
                        // keeps the default.
                        if (ScreenUtils.smallestWidth(itemView.context) <= 320) {
                            title.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                itemView.context.resources.getDimension(R.dimen.sp_142)
                            )
                        }
                    } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("EXI=", "nDvmwb6e"), ignoreCase = true)) {
                        if (ScreenUtils.smallestWidth(itemView.context) <= 320) {
                            title.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                itemView.context.resources.getDimension(R.dimen.sp_142)
                            )
                        }
                    } else if (MultiLanguageUtil.getCurrentLocale().language.equals(StringDecoder.decode("E2U=", "x3bTo3fh"), ignoreCase = true)) {
                        if (ScreenUtils.smallestWidth(itemView.context) <= 320) {
                            title.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                itemView.context.resources.getDimension(R.dimen.sp_120)
                            )
                        }
                    }
                }
            }


            // 设置点击事件
            itemView.setOnClickListener(object : ClickListener() {
                // Re-tapping the item that is already selected does nothing. The position is read
                // when the click happens, not when the item was bound.
                override fun onClick(v: View) {
                    if (!item.selected)
                        listener?.onItemClick(item, position)
                }
            })
        }
    }
}
