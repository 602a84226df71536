package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

/** Base of the content dialogs that name their layout and bind it in [initViews] once it is set. */
abstract class BaseDialog2(context: Context) : Dialog(context) {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
    }

    open fun initViews() {}
}
