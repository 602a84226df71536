/*
 * Shows a count picker with two animated action previews and three tappable views, and reports the
 * chosen count to the host activity. onCreateView inflates the layout and starts both previews
 * from the argument bundle. parseArguments then looks up the views from the fragment's view and
 * attaches one shared click listener. Any click reports a count through CountSelectListener and
 * removes the fragment. The lifecycle callbacks resume and release the players held in fields.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base2.BaseFragment
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import app.strings.StringDecoder
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory

class CountPickerFragment : BaseFragment() {

    private var titleView: TextView? = null
    private var minButton: TextView? = null
    private var maxButton: TextView? = null
    private var firstPlayView: ActionPlayView? = null
    private var secondPlayView: ActionPlayView? = null

    /**
     * The host activity must implement this. A non-null activity that doesn't will make the cast
     * in the click listener throw; a null activity just skips the report.
     */
    interface CountSelectListener {
        fun onCountSelected(count: Int)
    }

    override fun getLayoutId(): Int = R.layout.dialog_count_picker

    override fun loadData() {
        // Not used for this fragment
    }

    /**
     * This only finds views once the fragment's view exists. The players it stores are the ones
     * later resumed and released.
     */
    override fun parseArguments() {
        titleView = view?.findViewById(R.id.tv_title)
        minButton = view?.findViewById(R.id.btn_min)
        maxButton = view?.findViewById(R.id.btn_max)
        firstPlayView = view?.findViewById(R.id.action_play_first)
        secondPlayView = view?.findViewById(R.id.action_play_second)

        minButton?.setOnClickListener(clickListener)
        maxButton?.setOnClickListener(clickListener)
        titleView?.setOnClickListener(clickListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The argument bundle is required; if none was set, this throws.
        val args = arguments!!
        val view = inflater.inflate(R.layout.dialog_count_picker, container, false)

        setupPlayers(args, view)

        return view
    }

    /**
     * Each player gets its own page, built from the same page id, and then plays its own
     * serialized frames.
     */
    private fun setupPlayers(arguments: Bundle, root: View) {
        val firstAction = arguments.getSerializable(StringDecoder.decode("WGwdQSh0Gm8dRkJhI2Vz", "CY6knS7R")) as ActionFrames
        val secondAction = arguments.getSerializable(StringDecoder.decode("WWUOQSh0Gm8dRkJhI2Vz", "7lmeOual")) as ActionFrames
        val pageId = arguments.getLong(StringDecoder.decode("QG8LayR1B0lk", "tkOE1fta"))
        val firstPlayer = root.findViewById<ActionPlayView>(R.id.action_play_first)
        val secondPlayer = root.findViewById<ActionPlayView>(R.id.action_play_second)
        firstPlayer.setPlayer(PageFactory.createPage(context!!, pageId))
        secondPlayer.setPlayer(PageFactory.createPage(context!!, pageId))
        firstPlayer.play(firstAction)
        secondPlayer.play(secondAction)
    }

    /**
     * Releases the players held in fields before the base class tears down the view.
     */
    override fun onDestroyView() {
        firstPlayView?.release()
        secondPlayView?.release()
        super.onDestroyView()
    }

    /**
     * The max button reports 10000, the min button 1 and the title 0. The fragment is removed
     * afterwards even when no listener is present.
     */
    private val clickListener = View.OnClickListener { view ->
        val listener = activity as CountSelectListener?
        listener?.let {
            when (view.id) {
                R.id.btn_max -> it.onCountSelected(10000)
                R.id.btn_min -> it.onCountSelected(1)
                else -> it.onCountSelected(0)
            }
        }
        fragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    /**
     * Players are resumed here and again in onResume, so a normal start resumes each player twice.
     */
    override fun onStart() {
        super.onStart()
        firstPlayView?.resume()
        secondPlayView?.resume()
    }

    override fun onResume() {
        super.onResume()
        secondPlayView?.resume()
        firstPlayView?.resume()
    }
}
