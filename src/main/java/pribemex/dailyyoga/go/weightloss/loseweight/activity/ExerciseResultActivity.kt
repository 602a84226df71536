package pribemex.dailyyoga.go.weightloss.loseweight.activity

import base2.BaseActivity

/**
 * The result page after a workout or a course video ends, opened with the finished session's
 * ActionParams; its page (ResultFragment) is not in the build yet, so it shows no content.
 */
class ExerciseResultActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0

    override fun getPageName(): String = javaClass.simpleName

    override fun initViews() {}

    override fun initData() {}

    override fun initListeners() {}
}
