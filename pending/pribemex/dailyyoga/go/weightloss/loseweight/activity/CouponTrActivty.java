package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeHelper;

/**
 * Themed variant of CouponActivity.
 */
public final class CouponTrActivty extends CouponActivity {

    public Map<Integer, View> viewCache2;

    public CouponTrActivty() {
        this.viewCache2 = new LinkedHashMap();
    }

    @Override
    protected void onAfterInit() {
        // The theme comes from ThemeHelper for this activity.
        setTheme(ThemeHelper.Companion.get(this).getThemeRes());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The decor and setup helpers run only after the base onCreate has finished.
        super.onCreate(bundle);
        decor.ActivityDecor.apply(this);
        setup.ActivitySetup.apply(this);
    }

    @Override
    public View findCachedView(int i) {
        View view = (View) this.viewCache2.get(Integer.valueOf(i));
        // A miss is not cached, so an id that is not found is looked up again on the next call.
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                this.viewCache2.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }
}
