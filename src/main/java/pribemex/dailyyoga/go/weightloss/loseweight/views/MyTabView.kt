/*
 * A tab item that inflates a layout holding an indicator, an icon and a title. Styled attributes
 * set its label, selected and unselected text colours and icons, and the indicator background,
 * each falling back to the defaults declared in its fields. setSelect then swaps the indicator
 * visibility, text colour and icon between the two states.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.strings.ResourceIds
import app.strings.StringDecoder

class MyTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var text = ""
    /**
     * The default colours apply only when the attribute is missing from the styled attributes.
     */
    private var selectedTextColor : Int = Color.parseColor(StringDecoder.decode("FEY_NAoySkNG", "iC85QCra"))
    private var unselectedTextColor : Int = Color.parseColor(StringDecoder.decode("FEY_MwgzNTQ0", "jMQ5Cj7a"))

    private var selectedIconRes : Int = 2131232123
    private var unselectedIconRes = 2131232109

    private var backgroundRes  = 2131231245

    private lateinit var title: TextView
    private lateinit var icon: ImageView
    private lateinit var indicator: View
    private var selected = false

    init {
        View.inflate(context, 2131558881, this)
        indicator = findViewById(2131364165)
        icon = findViewById(2131363065)
        title = findViewById(2131363661)


        val attributes = ResourceIds.myTabViewAttrs

        val typedArray =
            context.obtainStyledAttributes(attrs, attributes, 0, 0)
        // A missing label attribute gives an empty title.
        text = typedArray.getString(4) ?: ""
        selectedTextColor = typedArray.getColor(
            6,
            selectedTextColor
        )
        unselectedTextColor = typedArray.getColor(
            5,
            unselectedTextColor
        )

        selectedIconRes = typedArray.getResourceId(
            3,
            selectedIconRes
        )
        unselectedIconRes = typedArray.getResourceId(
            2,
            unselectedIconRes
        )
        // This sets the View's own selected state, not the selected field that setSelect uses. The
        // indicator, icon and text colour therefore stay as the inflated layout sets them until
        // setSelect is called.
        isSelected = typedArray.getBoolean(0, false)

        backgroundRes = typedArray.getResourceId(
            1,
            backgroundRes
        )
        typedArray.recycle()

        title.text = text
        indicator.setBackgroundResource(backgroundRes)


    }
 /**
  * GONE takes the indicator out of layout entirely, while the icon and text colour switch to the
  * matching attribute values.
  */
 fun setSelect(flag: Boolean){
     selected = flag
        if (selected) {
            indicator.visibility = VISIBLE
            title.setTextColor(selectedTextColor)
            icon.setImageResource(selectedIconRes)
        } else {
            indicator.visibility = GONE
            title.setTextColor(unselectedTextColor)
            icon.setImageResource(unselectedIconRes)
        }
    }

}
