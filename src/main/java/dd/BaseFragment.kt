package dd

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/** A fragment of an AppCompat screen that keeps its activity as [_mActivity] while attached. */
abstract class BaseFragment : core.BaseFragment() {
    protected lateinit var _mActivity: AppCompatActivity

    override fun f1(context: Context) {
        super.f1(context)
        _mActivity = context as AppCompatActivity
    }
}
