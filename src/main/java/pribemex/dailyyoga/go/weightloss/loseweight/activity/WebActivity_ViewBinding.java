/*
 * Binds WebActivity's web view and progress bar by id from the given root, failing if either is
 * missing or of the wrong type; unbind clears both again.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import butterknife.internal.Utils;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    public WebActivity_ViewBinding(WebActivity target, View view) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(view, R.id.web_progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        // A second unbind call throws rather than being ignored.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
        target.progressBar = null;
    }
}
