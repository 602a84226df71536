package app.guide.summary

import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.activity.NewGuideActivity
import pribemex.dailyyoga.go.weightloss.loseweight.data.GuideItemTwo

class NewGuideFragmentLegacy : NewGuideBaseBodyShapeFragment() {
    override fun getDefaultLastPosition(): Int = 2

    override fun getDefaultPosition(): Int = 3

    override fun getTitleIndex(): Int = R.string.guide_summary_body_name_13

    override fun getDescriptionIndex(): Int = R.string.guide_summary_body_name_14

    override fun isAutoPlay(): Boolean = false

    override fun getDataItems(): List<GuideItemTwo> {
        val dataItems = ArrayList<GuideItemTwo>()
        dataItems.add(createDataItem(StringDecoder.decode("", ""), R.drawable.new_track_shape_1, R.drawable.new_track_sel_shape_1, StringDecoder.decode("", ""), StringDecoder.decode("", "")))
        dataItems.add(createDataItem(StringDecoder.decode("", ""), R.drawable.new_track_shape_2, R.drawable.new_track_sel_shape_2, StringDecoder.decode("", ""), StringDecoder.decode("", "")))
        dataItems.add(
            createDataItem(
                StringDecoder.decode("", ""),
                R.drawable.new_track_shape_3,
                R.drawable.new_track_sel_shape_3,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        )
        dataItems.add(
            createDataItem(
                StringDecoder.decode("", ""),
                R.drawable.new_track_shape_4,
                R.drawable.new_track_sel_shape_4,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        )
        dataItems.add(
            createDataItem(
                StringDecoder.decode("", ""),
                R.drawable.new_track_shape_5,
                R.drawable.new_track_sel_shape_5,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        )
        dataItems.add(
            createDataItem(
                StringDecoder.decode("", ""),
                R.drawable.new_track_shape_6,
                R.drawable.new_track_sel_shape_6,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        )
        return dataItems
    }

    override fun onNextStep(i: Int) {
        val activity = activity
        if (activity is NewGuideActivity) {
            activity.setSelectedIndex(i)
        }
    }

    companion object {
        val TAG: String = StringDecoder.decode("", "")
    }
}
