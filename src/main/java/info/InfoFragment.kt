/*
 * Inflates one layout and fills three text views from serialized arguments, looking up the
 * exercise in the workout's map by the action's id.
 */
package info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * Shows one action of a workout: the exercise's name, its time or count, and how to do it. The
 * action and the workout come in the arguments "action_data" and "workout_data".
 */
open class InfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_info, container, false)
        // Without a readable action, the layout comes back with its default texts; a missing
        // workout or exercise only blanks the name and the how-to text.
        val action = arguments?.getSerializable("action_data") as? ActionListVo ?: return view
        val workout = arguments?.getSerializable("workout_data") as? WorkoutVo
        val exercise = workout?.exerciseVoMap?.get(action.actionId)
        view.findViewById<TextView>(R.id.info_name).text = exercise?.name ?: ""
        view.findViewById<TextView>(R.id.info_time).text =
            if (exercise?.isTimeBased == true || action.unit == "s") "${action.time}s" else "x${action.time}"
        view.findViewById<TextView>(R.id.info_introduce).text = exercise?.introduce ?: ""
        return view
    }
}
