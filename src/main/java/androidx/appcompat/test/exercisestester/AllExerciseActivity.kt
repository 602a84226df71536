/*
 * Lists every exercise of the cached workout in a vertical list sorted by ascending id. Tapping a
 * row opens ExerciseDetailActivity for that exercise's id. onCreate builds the RecyclerView with
 * its divider, then loadExercises reads WorkoutCache, registers an ExerciseItemBinder as both the
 * ExerciseVo renderer and a lifecycle observer, and fills the adapter. The job backs a coroutine
 * scope on the main dispatcher and is cancelled in onDestroy.
 */
package androidx.appcompat.test.exercisestester

import pribemex.dailyyoga.go.weightloss.loseweight.R
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.avo.WorkoutVo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import exercise.ExerciseVo
import com.drakeet.multitype.MultiTypeAdapter
import workout.WorkoutCache
import kotlin.coroutines.CoroutineContext

class AllExerciseActivity : AppCompatActivity(), CoroutineScope {

    /**
     * Filled lazily by getCachedView; only views that were found are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Reads the lateinit job, so using the scope before onCreate assigns it throws.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var job: Job

    private val adapter = MultiTypeAdapter()
    private lateinit var exerciseBinder: ExerciseItemBinder
    private var workoutVo: WorkoutVo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created first so the scope is usable for the rest of the activity's life.
        job = Job()
        setContentView(R.layout.activity_all_exercise)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("All Exercise")
        (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        (getCachedView(R.id.recyclerView) as RecyclerView).adapter = adapter
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The `!!` throws if the divider drawable cannot be resolved.
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider)!!
        decoration.setDrawable(dividerDrawable)
        (getCachedView(R.id.recyclerView) as RecyclerView).addItemDecoration(decoration)
        loadExercises()
    }

    // Looks a view up once and keeps it by id.
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            // A missing view is not cached, so later calls retry findViewById.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    private fun loadExercises() {
        val workout = WorkoutCache.getWorkout()
        workoutVo = workout
        // With no workout the screen stays empty: no binder is registered, exerciseBinder stays
        // uninitialized and no items are set.
        if (workout == null) {
            Toast.makeText(this, "No exercise data found", Toast.LENGTH_LONG).show()
            return
        }
        exerciseBinder = ExerciseItemBinder(workout) { exercise ->
            startExerciseDetail(exercise)
        }
        // Lets the binder pause, resume and release its row players along with this activity.
        lifecycle.addObserver(exerciseBinder)
        // Registration must come before items are set, or the adapter has no binder for ExerciseVo
        // rows.
        adapter.register(ExerciseVo::class.java, exerciseBinder)
        // Map values with ids 12, 3 and 7 are shown in the order 3, 7, 12.
        adapter.items = workout.exerciseVoMap.values.sortedWith(ExerciseIdComparator()).toList()
        adapter.notifyDataSetChanged()
    }

    private fun startExerciseDetail(exercise: ExerciseVo) {
        val intent = Intent(this, ExerciseDetailActivity::class.java)
        // ExerciseDetailActivity reads this same key, with -1 meaning absent.
        intent.putExtra("extra_exercise_id", exercise.id)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Orders exercises by ascending id.
    internal class ExerciseIdComparator : Comparator<ExerciseVo> {
        override fun compare(a: ExerciseVo, b: ExerciseVo): Int {
            return compareValues(a.id, b.id)
        }
    }
}
