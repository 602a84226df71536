package app.cards

import android.app.Activity
import android.view.View
import app.language.MultiLanguageUtil
import app.meditation.MeditationCacheStore
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation.MeditationActivity
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils

class MeditationCardHolder(itemView: View) : BaseViewHolder2(itemView) {


    override fun setupViews() {

    }

    override fun bindViews() {
        itemView.setOnClickListener {
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            AnalyzeUtils.logEventWithValue(context, StringDecoder.decode("", ""), "")
            MeditationActivity.start(context as Activity, 3)
            MeditationCacheStore.setAllCached(context, false)

        }
        // The card is only shown for one language
        val currentLocale = MultiLanguageUtil.getCurrentLocale()
        if (currentLocale.language.equals(StringDecoder.decode("", ""), true)) {
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
        }
    }
}
