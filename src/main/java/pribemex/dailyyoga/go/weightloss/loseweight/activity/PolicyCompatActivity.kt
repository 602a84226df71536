package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.get
import app.lp.common.core.activity.PolicyActivity
import app.strings.StringDecoder
import com.google.android.material.appbar.MaterialToolbar
import policy.PolicyConfig
import pribemex.dailyyoga.go.weightloss.loseweight.R

class PolicyCompatActivity : PolicyActivity() {

    private fun applyInsetPadding(
        applyTop: Boolean,
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
        view.setPadding(systemBars.left, if (applyTop) systemBars.top else 0, systemBars.right, systemBars.bottom)
        return insets
    }

    fun setEdgeToEdge(
        applyTop: Boolean,
        useLightSystemIcons: Boolean
    ) {
        val decorView = window.decorView
        val contentRoot = decorView.findViewById<ViewGroup>(android.R.id.content) ?: return
        val rootView = contentRoot[0]
        val controller = WindowCompat.getInsetsController(window, decorView)
        if (useLightSystemIcons) {
            controller?.show(WindowInsetsCompat.Type.navigationBars())
        }
        controller?.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            applyInsetPadding(applyTop, view, insets)
        }
        ViewCompat.requestApplyInsets(rootView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val navBarColor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Color.DKGRAY
        } else {
            Color.TRANSPARENT
        }
        enableEdgeToEdge(SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, navBarColor))
        setEdgeToEdge(true, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationIconTint(getColor(R.color.white))
        toolbar.setTitleTextColor(getColor(R.color.white))
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.let {
            val color = intent.getIntExtra(
                StringDecoder.decode("", ""),
                Color.BLACK
            )
            it.setBackgroundDrawable(ColorDrawable(color))
        }

        val webView = findViewById<WebView>(R.id.web_view)
        webView.setBackgroundColor(getColor(R.color.bg_color))
    }

    companion object {
        fun createIntent(context: Context?): Intent {
            return Intent(context, PolicyCompatActivity::class.java)
        }

        fun startPolicy(
            context: Context,
            title: String,
            color: Int,
            policy_email: String,
            showMode: Boolean
        ) {
            PolicyConfig.url = StringDecoder.decode(
                "",
                ""
            )

            createIntent(context).apply {
                putExtra(StringDecoder.decode("", ""), PolicyConfig.url)
                putExtra(StringDecoder.decode("", ""), color)
                putExtra(StringDecoder.decode("", ""), policy_email)
                putExtra(StringDecoder.decode("", ""), title)
                putExtra(StringDecoder.decode("", ""), showMode)

                context.startActivity(this)
            }
        }
    }
}
