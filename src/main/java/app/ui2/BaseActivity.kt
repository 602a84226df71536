/*
 * Gives every screen one fixed start-up sequence: onCreate sets the subclass layout, looks up the
 * toolbar, then calls the overridable hooks in a set order. Each lifecycle callback runs super
 * first and then sends the class name and event name to ErrorReporter. Helper methods add a
 * right-hand text item, whose clicks reach onToolbarRightTextClick, and a tinted back icon that
 * calls onBackPressed. The base context goes through MultiLanguageUtil before it is attached, and
 * the delegate is wrapped in a ForwardingAppCompatDelegate once and then reused.
 */
package app.ui2

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.ForwardingAppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.language.MultiLanguageUtil
import reporting.ErrorReporter

/**
 * Base Activity 抽象类,提供当前项目中各Activity的通用代码。
 */
abstract class BaseActivity : AppCompatActivity(), Toolbar.OnMenuItemClickListener {

    /**
     * 缓存包装后的 AppCompatDelegate。
     */
    private var wrappedDelegate: AppCompatDelegate? = null

    /**
     * 绑定UI到单独的方法。
     */
    open fun bindListeners() {}

    /**
     * 子类必须实现的接口，用于返回需要显示的页面的资源id。
     * 需要返回的是R.layout.xxx的Int类型id值。
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化本页面需要的资源。
     */
    open fun initData() {}

    /**
     * 处理恢复时需要做的事情。
     */
    open fun restoreState(savedInstanceState: Bundle?) {}

    /**
     * 加载显示内容。
     * */
    open fun loadContent() {

    }
    /**
     * 提供在页面创建完毕的时候要执行的内容。
     * */
    open fun afterCreate(savedInstanceState: Bundle?){


    }
    /**
     * 配置toolbar，
     * 会在获取toolbar之后调用。
     * */
    protected open fun setupToolbar() {}

    /**
     * 配置Views.
     * */
    protected open fun setupViews() {}

    /**
     * 用户点击对应的返回按钮的回调.
     */
    private fun navigateBack(view: View) {
        // Reached only through the navigation listener set in enableBack.
        onBackPressed()
    }

    /**
     * 用户点击Bar中的右边文字按钮的回调
     */
    private fun dispatchRightTextClick(textView: TextView, view: View) {
        // The clicked view is ignored; the subclass gets the TextView that the listener was set
        // on.
        onToolbarRightTextClick(textView)
    }

    /**
     * 默认执行的Bar回调函数.
     */
    open fun onToolbarRightTextClick(view: View) {}






    /**
     * 本页面使用的ToolBar.
     */
    var toolbar: Toolbar? = null
        /**
         * Assigned only in onCreate; it stays null when the layout has no view with IdRes.b, and
         * then the toolbar helpers do nothing.
         */
        private set






    /**
     * 根据Layout配置文件配置相应的View
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ErrorReporter.getInstance().log(this, "${this::class.java.simpleName} onCreate")
        setContentView(getLayoutId())
        // This must follow setContentView, or the lookup finds nothing. It must also come before
        // setupToolbar, which runs next and may read toolbar.
        toolbar = findViewById(IdRes.b)
        setupToolbar()
        setupViews()
        bindListeners()
        initData()
        // Runs after initData, so state from the bundle is applied on top of whatever initData
        // set. The bundle is null on a first launch.
        restoreState(savedInstanceState)
        loadContent()
        afterCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        ErrorReporter.getInstance().log(this, "${this::class.java.simpleName} onDestroy")
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Treats every menu item click as handled without acting on it; subclasses override this
        // to react.
        return true
    }

    override fun onPause() {
        super.onPause()
        ErrorReporter.getInstance().log(this, "${this::class.java.simpleName} onPause")
    }

    override fun onResume() {
        super.onResume()
        ErrorReporter.getInstance().log(this, "${this::class.java.simpleName} onResume")
    }

    override fun onStart() {
        super.onStart()
        ErrorReporter.getInstance().log(this, "${this::class.java.simpleName} onStart")
    }

    override fun onStop() {
        super.onStop()
        ErrorReporter.getInstance().log(this, "${this::class.java.simpleName} onStop")
    }

    override fun getDelegate(): AppCompatDelegate =
        wrappedDelegate ?: super.getDelegate().let { ForwardingAppCompatDelegate(it) }.also { wrappedDelegate = it }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    fun setMenuTextRes(@StringRes menuTextId: Int) {
        val strMenuText = getString(menuTextId)
        setMenuText(strMenuText)
    }

    /**
     * 加载菜单并将右侧文字按钮显示为指定文字。
     */
    fun setMenuText(menuText: String) {
        toolbar?.inflateMenu(MenuRes.a)
        toolbar?.menu?.findItem(IdRes.a)?.let {
            // The item's action view must be a TextView, or this cast throws.
            val tv = it.actionView as TextView
            tv.text = menuText
            tv.isClickable = true
            tv.setOnClickListener { s -> dispatchRightTextClick(tv, s) }
            it.isVisible = true
            it.isEnabled = true
        }
    }

    open fun enableBack(@DrawableRes drawableRes: Int = IntRes.a) {
        val d = ContextCompat.getDrawable(this, drawableRes)
        // SRC_IN paints the icon's shape in ColorRes.a, and auto-mirroring flips it in
        // right-to-left layouts.
        d?.setColorFilter(ContextCompat.getColor(this, ColorRes.a), PorterDuff.Mode.SRC_IN)
        d?.isAutoMirrored = true
        toolbar?.navigationIcon = d
        toolbar?.setNavigationOnClickListener { s -> navigateBack(s) }
    }
}
