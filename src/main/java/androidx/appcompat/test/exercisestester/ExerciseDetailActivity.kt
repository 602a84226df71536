/*
 * Shows one exercise from the cached workout: an ActionPlayView plays its action frames, and a
 * list shows a header row followed by one row per tip. Arrows step to the neighbouring exercise in
 * ascending id order. onCreate must set exerciseVo and actionFrames before setupGuideList, because
 * setupPlayer plays those frames and the rows are built from that exercise. loadExerciseList must
 * also run first, since setupNavigation reads currentIndex and exerciseList. The player is paused,
 * resumed and released with the activity.
 */
package androidx.appcompat.test.exercisestester

import pribemex.dailyyoga.go.weightloss.loseweight.R
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ui.widget.play.ActionPlayView
import com.google.gson.avo.ActionFrames
import com.google.gson.avo.WorkoutVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import exercise.ExerciseTip
import exercise.ExerciseVo
import com.drakeet.multitype.MultiTypeAdapter
import workout.ExerciseHeaderBinder
import workout.ExerciseTipBinder
import workout.WorkoutCache
import kotlin.coroutines.CoroutineContext

class ExerciseDetailActivity : AppCompatActivity(), CoroutineScope {

    private val viewCache = mutableMapOf<Int, View>()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var job: Job
    private val adapter = MultiTypeAdapter()
    /**
     * The exercise on screen; it is replaced on every arrow click.
     */
    private lateinit var exerciseVo: ExerciseVo
    /**
     * All exercises of the workout sorted by ascending id; currentIndex is the position of
     * exerciseVo in it.
     */
    private var exerciseList: List<ExerciseVo>? = null
    private var workoutVo: WorkoutVo? = null
    private var currentIndex: Int = 0

    private lateinit var actionFrames: ActionFrames

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exercise_detail)
        job = Job()
        // -1 stands for a missing extra and leads to finish().
        val id = intent.getIntExtra("extra_exercise_id", -1)
        val workout = if (id != -1) WorkoutCache.getWorkout() else null
        if (workout != null && id != -1) {
            // Both `!!` throw if the id has no entry in exerciseVoMap or actionFramesMap, so the
            // workout must hold both.
            exerciseVo = workout.exerciseVoMap[id]!!
            actionFrames = workout.actionFramesMap[id]!!
            loadExerciseList()
            setupGuideList()
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle(exerciseVo.name)
        } else {
            // Leaves without setting the lateinit fields. job is already assigned, so onDestroy
            // can still cancel it.
            finish()
        }
    }

    // Looks a view up once and keeps it by id.
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun loadExerciseList() {
        // Reads the cache again and relies on it still being non-null, as checked in onCreate.
        val workout = WorkoutCache.getWorkout()!!
        workoutVo = workout
        exerciseList = workout.exerciseVoMap.values.sortedWith(ExerciseIdComparator())
        val ids = exerciseList!!.map { it.id }
        // With sorted ids [3, 7, 12] and exercise 7 shown, currentIndex becomes 1.
        currentIndex = ids.indexOf(exerciseVo.id)
    }

    /**
     * Runs last in setupGuideList, after currentIndex and exerciseList are known.
     */
    private fun setupNavigation() {
        (getCachedView(R.id.nextButton) as ImageView).setOnClickListener { onNextClicked(it) }
        (getCachedView(R.id.previousButton) as ImageView).setOnClickListener { onPreviousClicked(it) }

        // Each end hides its own arrow; with a single exercise the index is 0 and both arrows
        // are hidden.
        if (currentIndex == 0) {
            (getCachedView(R.id.previousButton) as ImageView).visibility = View.GONE
        }
        // With three exercises and index 2, the next arrow is hidden.
        if (currentIndex == exerciseList!!.size - 1) {
            (getCachedView(R.id.nextButton) as ImageView).visibility = View.GONE
        }
    }

    private fun onNextClicked(view: View) {
        if (workoutVo == null) return
        // There is no bounds check here. Hiding the next arrow at the last index is what keeps
        // currentIndex inside exerciseList.
        currentIndex += 1
        // Size 3, index moving from 1 to 2: the next arrow disappears.
        if (currentIndex == exerciseList!!.size - 1)
            (getCachedView(R.id.nextButton) as ImageView).visibility = View.GONE
        // After moving forward there is always an earlier exercise, so the previous arrow is shown
        // again.
        if ((getCachedView(R.id.previousButton) as ImageView).visibility == View.GONE) {
            (getCachedView(R.id.previousButton) as ImageView).visibility = View.VISIBLE
        }

        exerciseVo = exerciseList!![currentIndex]
        // Throws if the new exercise has no frames in actionFramesMap.
        actionFrames = workoutVo!!.actionFramesMap[exerciseVo.id]!!
        updateContent()
    }

    private fun onPreviousClicked(view: View) {
        if (workoutVo == null) return
        // Mirrors onNextClicked: the hidden previous arrow at index 0 keeps the index from going
        // negative.
        currentIndex -= 1
        if (currentIndex == 0)
            (getCachedView(R.id.previousButton) as ImageView).visibility = View.GONE
        if ((getCachedView(R.id.nextButton) as ImageView).visibility == View.GONE) {
            (getCachedView(R.id.nextButton) as ImageView).visibility = View.VISIBLE
        }
        exerciseVo = exerciseList!![currentIndex]
        actionFrames = workoutVo!!.actionFramesMap[exerciseVo.id]!!
        updateContent()
    }

    /**
     * Pauses the current animation before playing the new frames, then rebuilds all rows and
     * redraws the whole list.
     */
    private fun updateContent() {
        supportActionBar?.setTitle(exerciseVo.name)
        (getCachedView(R.id.actionPlayView) as ActionPlayView).pause()
        (getCachedView(R.id.actionPlayView) as ActionPlayView).play(actionFrames)
        // An exercise with two tips yields three items: the exercise, then its two tips.
        val newData: MutableList<Any> = mutableListOf<Any>().apply {
            add(exerciseVo)
            addAll(exerciseVo.tips)
        }
        adapter.items = newData
        adapter.notifyDataSetChanged()
    }

    private fun setupGuideList() {
        // Runs first so playback of the starting exercise begins while the list is set up.
        setupPlayer()
        (getCachedView(R.id.guideRecyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider)!!
        decoration.setDrawable(dividerDrawable)
        (getCachedView(R.id.guideRecyclerView) as RecyclerView).addItemDecoration(decoration)
        (getCachedView(R.id.guideRecyclerView) as RecyclerView).adapter = adapter
        // Both binders are registered before items are set: ExerciseVo renders as the header row,
        // ExerciseTip as a tip row.
        adapter.register(ExerciseVo::class.java, ExerciseHeaderBinder())
        adapter.register(ExerciseTip::class.java, ExerciseTipBinder())
        val list: MutableList<Any> = mutableListOf<Any>().apply {
            add(exerciseVo)
            addAll(exerciseVo.tips)
        }
        adapter.items = list
        adapter.notifyDataSetChanged()
        setupNavigation()
    }

    private fun setupPlayer() {
        (getCachedView(R.id.actionPlayView) as ActionPlayView).setPlayer(WorkoutCache.getPlayerSource()?.player())
        (getCachedView(R.id.actionPlayView) as ActionPlayView).play(actionFrames)
    }

    override fun onDestroy() {
        super.onDestroy()
        (getCachedView(R.id.actionPlayView) as ActionPlayView).release()
        job.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Unlike AllExerciseActivity, the call still falls through to super after going back.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Stops the animation while the activity is not in the foreground.
        super.onPause()
        (getCachedView(R.id.actionPlayView) as ActionPlayView).pause()
    }

    override fun onResume() {
        super.onResume()
        (getCachedView(R.id.actionPlayView) as ActionPlayView).resume()
    }

    // Orders exercises by ascending id.
    internal class ExerciseIdComparator : Comparator<ExerciseVo> {
        override fun compare(a: ExerciseVo, b: ExerciseVo): Int {
            return compareValues(a.id, b.id)
        }
    }
}
