/*
 * Builds the page through BaseActivity hooks. The layout comes from getLayoutId, then initViews
 * adds ResultFragment with the ActionParams taken from the Intent. The fragment reports back
 * through saveSelectedFeeling and finishWithResult.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import app.settings.ResultFragment
import app.strings.StringDecoder
import base2.BaseActivity
import pribemex.dailyyoga.go.weightloss.loseweight.R
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs
import sj.ActionParams

/**
 * The result page after a workout or a course video ends, opened with the finished session's
 * ActionParams; it hosts ResultFragment, which shows the result and asks how the workout felt.
 */
class ExerciseResultActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_exercise_result

    override fun getPageName(): String = javaClass.simpleName

    override fun initViews() {
        // After recreation the FragmentManager restores the fragment, so this check keeps a second
        // copy from being added on top.
        if (supportFragmentManager.findFragmentById(R.id.result_container) == null) {
            // A hard cast: opening this page without the extra, or with another type under it,
            // throws here.
            val params = intent.getSerializableExtra(EXTRA_PARAMS) as ActionParams
            supportFragmentManager.beginTransaction()
                .add(R.id.result_container, ResultFragment.newInstance(params))
                .commit()
        }
    }

    override fun initData() {}

    override fun initListeners() {}

    /** Closes the page once the user has answered how the workout felt. */
    fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    /** Keeps the feeling chosen for the finished workout (-1 when none was chosen). */
    fun saveSelectedFeeling(value: Int) {
        // Kept under one fixed key, so each finished workout's feeling replaces the previous one.
        AppPrefs.saveInt(this, KEY_FEELING, value)
    }

    companion object {
        /** The key the video and workout screens put the finished session's ActionParams under. */
        val EXTRA_PARAMS = StringDecoder.decode("", "")
        const val KEY_FEELING = "workout_feeling"
    }
}
