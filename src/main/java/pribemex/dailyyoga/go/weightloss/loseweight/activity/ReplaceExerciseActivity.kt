package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base2.BaseActivity
import app.dialog.WorkoutActionFragment
import app.strings.StringDecoder
import com.drakeet.multitype.MultiTypeAdapter
import callback.ActionClickListener
import crash.ErrorReporter
import selection.ExerciseSelection
import workout.WorkoutRepository
import pribemex.dailyyoga.go.weightloss.loseweight.utils.enableEdgeToEdgeDialog
import statusbar.StatusBarHelper
import app.prefs.ScreenUtils
import app.player.BasePlayer
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.editplan.ReplaceExerciseItemViewBinder
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ActionVideoPlayer
import pribemex.dailyyoga.go.weightloss.loseweight.utils.PageFactory
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager

class ReplaceExerciseActivity : BaseActivity(), WorkoutActionFragment.ActionListener, WorkoutActionFragment.Host {
    private var container: ConstraintLayout? = null
    private var playView: ActionPlayView? = null
    var maskView: View? = null
    private var recyclerView: RecyclerView? = null
    private var fragment: Fragment? = null
    private val adapter = MultiTypeAdapter()
    private var titleView: AppCompatTextView? = null
    private var player: BasePlayer? = null
    private var exerciseIndex = -1

    private val workoutLazy: Lazy<WorkoutVo> = lazy { loadWorkoutVo() }

    fun getContainer(): ConstraintLayout? = container

    override fun getLayoutId(): Int = R.layout.activity_replace_exercise

    override fun initData() {
        enableEdgeToEdgeDialog()
        StatusBarHelper.enable(this)
        container = findViewById(R.id.container)
        playView = findViewById(R.id.lyPlay)
        maskView = findViewById(R.id.mask)
        recyclerView = findViewById(R.id.recyclerView)
        titleView = findViewById(R.id.tvTitle)
        exerciseIndex = intent.getIntExtra(StringDecoder.decode("", ""), -1)

        if (!ExerciseSelection.isValid()) {
            val e = NullPointerException(StringDecoder.decode("", ""))
            ErrorReporter.getInstance().report(this, e)
            finish()
            return
        }

        bindExerciseInfo()
        setupRecycler()

        recyclerView?.post {
            showPanel()
        }

        maskView?.setOnClickListener {
            hidePanel(true)
        }
    }

    override fun initViews() {}

    override fun initListeners() {}

    override fun getPageName(): String = StringDecoder.decode("", "")

    override fun shouldTrack(): Boolean = false

    override fun attachFragment(f: Fragment) {
        fragment = f
    }

    override fun onActionComplete(position: Int, actionId: Int, time: Int) {
        val currentAction = ExerciseSelection.selectedAction!!
        currentAction.actionId = actionId
        currentAction.time = time
        val selectedItem = adapter.items[position] as ActionListVo
        currentAction.unit = selectedItem.unit

        val intent = intent
        intent.putExtra(StringDecoder.decode("", ""), currentAction)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun applyTheme() {
        setTheme(ThemeManager.get(this).themeDialogStyle)
    }

    private class ExitAnimationListener(
        private val finishOnEnd: Boolean,
        private val activity: ReplaceExerciseActivity
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (finishOnEnd) {
                activity.finish()
            }
            activity.getContainer()!!.animate().setListener(null)
        }
    }

    private fun showPanel() {
        maskView!!.animate().alpha(1f).setDuration(300).start()
        container!!.y = ScreenUtils.getScreenHeight(this).toFloat()
        container?.visibility = View.VISIBLE
        container!!.animate().translationY(0f).setDuration(300).start()
    }

    private fun hidePanel(animate: Boolean) {
        maskView!!.animate().alpha(0f).setDuration(300).start()
        container!!.animate()
            .translationY(ScreenUtils.getScreenHeight(this).toFloat())
            .setListener(ExitAnimationListener(animate, this))
            .setDuration(300)
            .start()
    }

    private fun getWorkoutVo(): WorkoutVo = workoutLazy.value

    companion object {
        private fun loadWorkoutVo(): WorkoutVo {
            val repo = WorkoutRepository.getInstance()
            return repo.buildWorkoutVo(ExerciseSelection.getWorkoutVo().workoutId)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null
            && (fragment as WorkoutActionFragment).isTransitioning
        ) {
            (fragment as WorkoutActionFragment).animateOut()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && maskView?.alpha == 1f) {
            hidePanel(true)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun bindExerciseInfo() {
        val selectedAction = ExerciseSelection.selectedAction ?: return
        val exerciseVo = getWorkoutVo().exerciseVoMap?.get(selectedAction.actionId)
        val frames = getWorkoutVo().getActionFramesMap()?.get(selectedAction.actionId)
        
        if (exerciseVo != null) {
            titleView?.text = exerciseVo.name
            val workoutId = ExerciseSelection.getWorkoutVo().workoutId
            val fromWorkoutId = if (workoutId == 723L) workoutId else getWorkoutVo().workoutId
            val newPlayer = PageFactory.createPage(this, fromWorkoutId)
            player = newPlayer
            playView?.setPlayer(newPlayer)
            
            if (frames != null) {
                if (playView?.getPlayer() is ActionVideoPlayer) {
                    (playView?.getPlayer() as ActionVideoPlayer?)!!.showAction(selectedAction.actionId, R.drawable.bg_action_preview)
                } else {
                    playView?.play(frames)
                }
            }
        }
    }

    private fun setupRecycler() {
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
        val viewBinder = ReplaceExerciseItemViewBinder(
            getWorkoutVo(), ExerciseSelection.getWorkoutVo().workoutId,
            object : ActionClickListener<ActionListVo> {
                override fun onItemClick(action: ActionListVo, position: Int) {
                    openReplaceDialog(action, position)
                }
            })
        lifecycle.addObserver(viewBinder)
        adapter.register(ActionListVo::class.java, viewBinder)
        adapter.items = getWorkoutVo().dataList
    }

    private fun openReplaceDialog(action: ActionListVo, position: Int) {
        try {
            val workoutId = ExerciseSelection.getWorkoutVo().workoutId
            val workoutIdP = if (workoutId == 723L) workoutId else getWorkoutVo().workoutId
            val fragment = WorkoutActionFragment.newInstance(
                getWorkoutVo(), position, exerciseIndex, 0, true, workoutIdP
            )
            fragment.showIn(
                supportFragmentManager, android.R.id.content,
                StringDecoder.decode("", "")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.stop()
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
    }
}
