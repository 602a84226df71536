/*
 * Binds IconTextItem entries into rows of a fixed width given to the constructor. Each row shows a
 * content icon, a title, and a leading and a trailing image that mark the selected item. onCreate
 * inflates iem_width_item and overrides its width before wrapping it in a WidthItemHolder. onBind
 * passes each item and the optional listener to bind, which fills the content, resizes the title
 * for some languages, applies selection styling and sets a click handler that only fires for
 * unselected items.
 */
package app.ui.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.IconTextItem
import click.BaseClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import listener.ItemClickListener
import binder.BaseItemBinder
import app.prefs.ScreenUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

/**
 * width is assigned straight to LayoutParams.width, so it is a pixel value or one of the
 * LayoutParams size constants.
 */
class WidthItemAdapter(
    private val width: Int,
    private val clickListener: ItemClickListener<IconTextItem>?
) : BaseItemBinder<IconTextItem, WidthItemAdapter.WidthItemHolder>() {
    class WidthItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var imgIcon: ImageView = view.findViewById(R.id.imgLeft)
        private var imgContent: ImageView = view.findViewById(R.id.imgContent)
        private var tvTitle: TextView = view.findViewById(R.id.tvContent)
        private var tvRight: ImageView = view.findViewById(R.id.tvRight)


        fun bind(data: IconTextItem, clickListener: ItemClickListener<IconTextItem>?) {
            val context = itemView.context
            // An icon id that is not above zero, or an empty title, leaves that view as it was.
            if (data.iconRes > 0) {
                imgContent.setImageResource(data.iconRes)
            }
            if (!TextUtils.isEmpty(data.title)) {
                tvTitle.text = data.title.toTitleCase()
            }

            // Tablets match one decoded language code, and phones up to 1440dp match two others,
            // comparing case-insensitively. Any match sets the title to text_size_14. A phone
            // wider than 1440dp gets no size change at all.
            if (ScreenUtils.isTablet(context)) {
                // in tablet
                if (MultiLanguageUtil.getCurrentLocale().language
                        .equals(StringDecoder.decode("UnM=", "AWESZ4Bo"), ignoreCase = true)
                ) {
                    tvTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_14)
                    )
                }
            } else {
                // in mobile
                if (ScreenUtils.screenWidthDp(context) <= 1440) {
                    if (MultiLanguageUtil.getCurrentLocale()
                            .language
                            .equals(StringDecoder.decode("D3M=", "1BjZz74V"), ignoreCase = true) ||
                        MultiLanguageUtil.getCurrentLocale().language
                            .equals(StringDecoder.decode("RXU=", "dM9O56eC"), ignoreCase = true)
                    ) {
                        tvTitle.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.text_size_14)
                        )
                    }
                }
            }

            // A selected item shows both marker images and uses the semi-bold font family named in
            // resources. An unselected item hides them with INVISIBLE, keeping the row's size, and
            // uses the medium family.
            if (data.selected) {
                tvRight.visibility = View.VISIBLE
                imgIcon.visibility = View.VISIBLE
                val typeface = Typeface.create(
                    context.getString(R.string.font_family_semi_bold),
                    Typeface.NORMAL
                )
                tvTitle.typeface = typeface
            } else {
                tvRight.visibility = View.INVISIBLE
                imgIcon.visibility = View.INVISIBLE
                val typeface = Typeface.create(
                    context.getString(R.string.font_family_medium),
                    Typeface.NORMAL
                )
                tvTitle.typeface = typeface
            }
            tvTitle.isSelected = data.selected

            // Already selected items ignore clicks. For the others, the position is read when the
            // click happens.
            itemView.setOnClickListener(object : BaseClickListener() {


                override fun onViewClick(v: View?) {
                    if (!data.selected) {
                        clickListener?.onItemClick(data, position)
                    }

                }

            })
        }
    }


    override fun onCreate(inflater: LayoutInflater, parent: ViewGroup): WidthItemHolder {
        val view: View = inflater.inflate(R.layout.iem_width_item, parent, false)
        // Inflating with a parent and attachToRoot false gives the view layout params from that
        // parent, so layoutParams is not null here. Every row created by this binder gets the same
        // width.
        val layoutParams = view.layoutParams
        layoutParams.width = width
        view.layoutParams = layoutParams
        return WidthItemHolder(view)
    }

    override fun onBind(holder: WidthItemHolder, item: IconTextItem) {
        holder.bind(item, clickListener)
    }
}
