/*
 * Shows one plan card: a title, a main icon, four icon-and-label pairs and a check mark. The
 * layout is inflated once at construction. setContent updates the parts and keeps whatever is
 * already shown for any part given an empty string or a resource id of zero or less.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pribemex.dailyyoga.go.weightloss.loseweight.R

class WeekPlanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This init block must stay above the view fields: Kotlin runs initializers in declaration
     * order, so the findViewById calls need the layout already inflated.
     */
    init {
        inflate(context, R.layout.layout_week_plan, this)
    }

    private val iconView: ImageView = findViewById(R.id.icon)
    private val titleView: TextView = findViewById(R.id.title_text)
    private val icon1View: ImageView = findViewById(R.id.icon_exercise)
    private val icon2View: ImageView = findViewById(R.id.icon_meal)
    private val icon3View: ImageView = findViewById(R.id.icon_kcal)
    private val icon4View: ImageView = findViewById(R.id.icon_time)
    private val checkView: ImageView = findViewById(R.id.check)
    private val label1View: TextView = findViewById(R.id.exercise_text)
    private val label2View: TextView = findViewById(R.id.meal_text)
    private val label3View: TextView = findViewById(R.id.kcal_text)
    private val label4View: TextView = findViewById(R.id.time_text)

    fun setContent(
        title: String,
        iconRes: Int,
        icon1Res: Int,
        icon2Res: Int,
        icon3Res: Int,
        icon4Res: Int,
        text1: String,
        text2: String,
        text3: String,
        text4: String,
        checked: Boolean
    ) {
        // INVISIBLE rather than GONE keeps the check's space, so the layout does not shift.
        if (checked) {
            checkView.visibility = VISIBLE
        } else {
            checkView.visibility = INVISIBLE
        }
        // An empty title keeps the previous one, so text cannot be cleared through this method.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
        }
        // Positive ids replace the image; 0 leaves the current image in place.
        if (iconRes > 0) {
            iconView.setImageResource(iconRes)
        }
        if (icon1Res > 0) {
            icon1View.setImageResource(icon1Res)
        }
        if (icon2Res > 0) {
            icon2View.setImageResource(icon2Res)
        }
        if (icon3Res > 0) {
            icon3View.setImageResource(icon3Res)
        }
        if (icon4Res > 0) {
            icon4View.setImageResource(icon4Res)
        }
        if (!TextUtils.isEmpty(text1)) {
            label1View.text = text1
        }
        if (!TextUtils.isEmpty(text2)) {
            label2View.text = text2
        }
        if (!TextUtils.isEmpty(text3)) {
            label3View.text = text3
        }
        if (!TextUtils.isEmpty(text4)) {
            label4View.text = text4
        }
    }

}
