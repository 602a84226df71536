/*
 * Binds LabelItem entries into selectable rows with a marker image, an icon and a title. The
 * selected row is emphasised, and only unselected rows report clicks. bind fills the title and
 * icon first, then applies selected or unselected styling. Next it adjusts title size or margins
 * from the screen width, tablet status and the current locale's language, and last it sets title
 * gravity for the layout direction. onCreate inflates item_gender_layout, and onBind forwards each
 * item with the shared optional listener.
 */
package app.ui.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.calendar.LabelItem
import click.BaseClickListener
import app.language.MultiLanguageUtil
import app.strings.StringDecoder
import listener.ItemClickListener
import binder.BaseItemBinder
import app.prefs.ScreenUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.toTitleCase

class LinearItemAdapter(private val clickListener: ItemClickListener<LabelItem>?) :
    BaseItemBinder<LabelItem, LinearItemAdapter.LinearItemHolder>() {


    class LinearItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var imgLeft: ImageView = view.findViewById(R.id.imgLeft)
        private var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private var container: LinearLayout = view.findViewById(R.id.tvContainer)
        private var imgIcon: ImageView = view.findViewById(R.id.imgIcon)

        fun bind(data: LabelItem, clickListener: ItemClickListener<LabelItem>?) {
            val context = itemView.context
            // An empty title, or an icon id that is not above zero, leaves the matching view
            // unchanged in this call.
            if (!TextUtils.isEmpty(data.title)) {
                tvTitle.text = data.title.toTitleCase()

            }

            if (data.iconRes > 0) {
                imgIcon.setImageResource(data.iconRes)
            }


            // Selection drives several views together. The left marker shows, the container and
            // title get selected state, the title switches to the semi-bold font and the icon
            // becomes fully opaque. Unselected rows hide the marker with INVISIBLE, so the row
            // keeps its size, and use the regular font and half opacity.
            imgLeft.visibility =
                if (data.selected) View.VISIBLE else View.INVISIBLE
            container.isSelected = data.selected
            tvTitle.isSelected = data.selected
            if (data.selected) {
                this.tvTitle.typeface = ResourcesCompat.getFont(
                    itemView.context,
                    R.font.nunito_semi_bold
                )

                imgIcon.alpha = 1f
            } else {
                this.tvTitle.typeface = ResourcesCompat.getFont(
                    itemView.context,
                    R.font.nunito_regular
                )
                imgIcon.alpha = 0.5f
            }
            // The order of branches matters: the 480dp check runs before the tablet check, so a
            // tablet reporting 480dp or less takes this branch. For example, a non-tablet at 600dp
            // goes to the final else and passes its 720dp check, while one at 800dp reaches the
            // margin branch.
            if (ScreenUtils.screenWidthDp(context) <= 480) {

                // Each comparison ignores case and matches the locale's language against a code
                // returned by StringDecoder.decode. Any match shrinks the title to text_size_10,
                // and other languages keep the layout's size.
                if (MultiLanguageUtil.getCurrentLocale().getLanguage()
                        .equals(StringDecoder.decode("UXI=", "r0CgnZvX"), ignoreCase = true)
                            || MultiLanguageUtil.getCurrentLocale().getLanguage()
                        .equals(StringDecoder.decode("E2U=", "eWlwMiZY"), ignoreCase = true)
                            || MultiLanguageUtil.getCurrentLocale().getLanguage()
                        .equals(StringDecoder.decode("BXU=", "4j4yFy2K"), ignoreCase = true)
                ) {
                    tvTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_10)
                    )
                }

            } else if (ScreenUtils.isTablet(context)) {
                // On tablets, three language codes get text_size_10 and one other gets the smaller
                // text_size_8. Every other language keeps the layout's size.
                if (MultiLanguageUtil.getCurrentLocale().getLanguage()
                        .equals(StringDecoder.decode("UXI=", "bdCEIOa6"), ignoreCase = true)
                            || MultiLanguageUtil.getCurrentLocale().getLanguage()
                        .equals(StringDecoder.decode("E2U=", "hl1NAWsD"), ignoreCase = true)
                            || MultiLanguageUtil.getCurrentLocale()
                        .getLanguage()
                        .equals(
                            StringDecoder.decode(
                                "Xm4=",
                                "ZaxQH1OA"
                            ), ignoreCase = true
                        )
                ) {
                    tvTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_10)
                    )
                } else if (MultiLanguageUtil.getCurrentLocale()
                        .language
                        .equals(
                            StringDecoder.decode("RXU=", "paD6KvCK"), ignoreCase = true
                        )
                ) {
                    tvTitle.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_8)
                    )
                }
            } else {
                // Non-tablet widths above 480 and up to 720dp only get the size change. Wider
                // non-tablet screens instead get extra margins for one matched language, with no
                // size change.
                if (ScreenUtils.screenWidthDp(context) <= 720) {
                    if (MultiLanguageUtil.getCurrentLocale().language
                            .equals(StringDecoder.decode("CGU=", "HflcthJR"), ignoreCase = true) ||
                        MultiLanguageUtil.getCurrentLocale().language
                            .equals(StringDecoder.decode("KHU=", "48ZGvg9y"), ignoreCase = true)
                    ) {
                        tvTitle.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.text_size_10)
                        )
                    }
                } else if (MultiLanguageUtil.getCurrentLocale().language
                        .equals(StringDecoder.decode("U2U=", "ONaCClNi"), ignoreCase = true)
                ) {
                    // The dp_13 dimension becomes the icon's left margin, both title margins and
                    // the marker's right margin. The casts require each view's layout params to be
                    // LinearLayout.LayoutParams, and otherwise throw ClassCastException. Assigning
                    // layoutParams back makes each view request a new layout.
                    val margin: Int = context.resources.getDimension(R.dimen.dp_13).toInt()
                    val icParams = imgIcon.layoutParams as LinearLayout.LayoutParams
                    icParams.leftMargin = margin
                    imgIcon.layoutParams = icParams
                    val tvParams = tvTitle.layoutParams as LinearLayout.LayoutParams
                    tvParams.leftMargin = margin
                    tvParams.rightMargin = margin
                    tvTitle.layoutParams = tvParams
                    val rightParams = imgLeft.layoutParams as LinearLayout.LayoutParams
                    rightParams.rightMargin = margin
                    imgLeft.layoutParams = rightParams
                }
            }

            // Gravity is set on every bind from MultiLanguageUtil.isRightToLeft, with both
            // branches keeping the title vertically centred.
            if (MultiLanguageUtil.isRightToLeft(context)) {
                tvTitle.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            } else {
                tvTitle.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            // Clicking an already selected row does nothing. An unselected row reports itself with
            // the position read at click time.
            itemView.setOnClickListener(object : BaseClickListener() {
                override fun onViewClick(v: View?) {
                    if (!data.selected) {
                        clickListener?.onItemClick(
                            data,
                            position
                        )
                    }

                }

            })
        }
    }

    override fun onCreate(inflater: LayoutInflater, parent: ViewGroup): LinearItemHolder = LinearItemHolder(inflater.inflate(R.layout.item_gender_layout,parent,false))

    override fun onBind(holder: LinearItemHolder, item: LabelItem) {
        holder.bind(item,clickListener)
    }
}
