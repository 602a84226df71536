package app.settings

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.strings.StringDecoder
import binder.BaseItemBinder
import com.airbnb.lottie.LottieAnimationView
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import app.prefs.TestAbHelper
import pribemex.dailyyoga.go.weightloss.loseweight.R

class OptionAdapter(private val listener: OptionCallback) : BaseItemBinder<OptionItem, OptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(layoutInflater.inflate(layoutFor(viewGroup.context), viewGroup, false))
    }

    private fun layoutFor(context: Context): Int {
        return if (TestAbHelper.isWorkoutPlayB(context)) R.layout.item_option_b else R.layout.item_option_a
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: OptionItem) {
        viewHolder.bind(item, listener)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val underlinedText: TextView = view.findViewById(R.id.tv_count_time_view)
        private val hintView: TextView? = itemView.findViewById(R.id.tv_count_time_view_hint)
        private val lottieOne: LottieAnimationView = view.findViewById(R.id.animation1v1)
        private val lottieTwo: LottieAnimationView = view.findViewById(R.id.animation1v2)
        private val lottieThree: LottieAnimationView = view.findViewById(R.id.animation1v3)
        private val iconOne: ImageView = view.findViewById(R.id.animation1v1_none)
        private val iconTwo: ImageView = view.findViewById(R.id.animation1v2_none)
        private val iconThree: ImageView = view.findViewById(R.id.animation1v3_none)
        private val labelOne: TextView = view.findViewById(R.id.up_to_him1v1)
        private val labelTwo: TextView = view.findViewById(R.id.up_to_him1v2)
        private val labelThree: TextView = view.findViewById(R.id.up_to_him1v3)
        private val premiumNote: TextView = view.findViewById(R.id.up_to_him)

        fun bind(item: OptionItem, listener: OptionCallback?) {
            val context = itemView.context
            iconTwo.setOnClickListener { notifySelected(item, context) }
            iconThree.setOnClickListener { notifySelected2(item, context) }
            iconOne.setOnClickListener { notifySelected3(item, context) }
            lottieTwo.setOnClickListener { notifySelected4(item, context) }
            lottieThree.setOnClickListener { notifySelected5(item, context) }
            lottieOne.setOnClickListener { notifySelected6(item, context) }
            hintView?.setOnClickListener { notifyItemSelected(listener, item) }
            if (TestAbHelper.isWorkoutPlayB(context)) {
                premiumNote.text = itemView.context.getString(R.string.pro_go_to_settings)
            }
            underlinedText.setOnClickListener { notifyCancel(listener) }
            underlinedText.paint.apply {
                flags = Paint.UNDERLINE_TEXT_FLAG
                isAntiAlias = true
            }
        }

        private fun notifySelected(item: OptionItem, context: Context) {
            iconTwo.visibility = View.INVISIBLE
            item.value = 3
            saveSelection(context, item.value)
            playLottieTwo(lottieTwo)
            iconOne.visibility = View.VISIBLE
            lottieOne.visibility = View.GONE
            lottieOne.cancelAnimation()
            iconThree.visibility = View.VISIBLE
            lottieThree.visibility = View.GONE
            lottieThree.cancelAnimation()
            labelTwo.setTextColor(ContextCompat.getColor(context, R.color.gender_selected))
            labelThree.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
            labelOne.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
        }

        private fun notifySelected2(item: OptionItem, context: Context) {
            iconThree.visibility = View.INVISIBLE
            item.value = 2
            saveSelection(context, item.value)
            playLottieThree(lottieThree)
            iconTwo.visibility = View.VISIBLE
            lottieTwo.visibility = View.GONE
            lottieTwo.cancelAnimation()
            iconOne.visibility = View.VISIBLE
            lottieOne.visibility = View.GONE
            lottieOne.cancelAnimation()
            labelThree.setTextColor(ContextCompat.getColor(context, R.color.gender_selected))
            labelTwo.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
            labelOne.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
        }

        private fun notifySelected3(item: OptionItem, context: Context) {
            iconOne.visibility = View.INVISIBLE
            item.value = 1
            saveSelection(context, item.value)
            playLottieOne(lottieOne)
            iconThree.visibility = View.VISIBLE
            lottieThree.visibility = View.GONE
            lottieThree.cancelAnimation()
            iconTwo.visibility = View.VISIBLE
            lottieTwo.visibility = View.GONE
            lottieTwo.cancelAnimation()
            labelOne.setTextColor(ContextCompat.getColor(context, R.color.gender_selected))
            labelThree.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
            labelTwo.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
        }

        private fun notifySelected4(item: OptionItem, context: Context) {
            item.value = -1
            saveSelection(context, item.value)
            resetOptions()
        }

        private fun notifySelected5(item: OptionItem, context: Context) {
            item.value = -1
            saveSelection(context, item.value)
            resetOptions()
        }

        private fun notifySelected6(item: OptionItem, context: Context) {
            item.value = -1
            saveSelection(context, item.value)
            resetOptions()
        }

        private fun notifyItemSelected(listener: OptionCallback?, item: OptionItem) {
            listener?.onSelected(item)
        }

        private fun notifyCancel(listener: OptionCallback?) {
            listener?.onCancel()
        }

        private fun playLottieOne(lottie: LottieAnimationView) {
            try {
                lottie.setAnimation(StringDecoder.decode("", ""))
                lottie.playAnimation()
                lottie.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun playLottieTwo(lottie: LottieAnimationView) {
            try {
                lottie.setAnimation(StringDecoder.decode("", ""))
                lottie.playAnimation()
                lottie.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun playLottieThree(lottie: LottieAnimationView) {
            try {
                lottie.setAnimation(StringDecoder.decode("", ""))
                lottie.playAnimation()
                lottie.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun resetOptions() {
            val context = itemView.context
            lottieTwo.visibility = View.GONE
            lottieTwo.cancelAnimation()
            iconTwo.visibility = View.VISIBLE
            lottieThree.visibility = View.GONE
            lottieThree.cancelAnimation()
            iconThree.visibility = View.VISIBLE
            lottieOne.visibility = View.GONE
            lottieOne.cancelAnimation()
            iconOne.visibility = View.VISIBLE
            labelTwo.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
            labelThree.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
            labelOne.setTextColor(ContextCompat.getColor(context, R.color.gender_normal))
        }

        private fun saveSelection(context: Context, value: Int) {
            try {
                AppPrefs.saveInt(context, StringDecoder.decode("", ""), value)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
