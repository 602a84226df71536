/*
 * Themed form of CouponActivity. It applies the ThemeManager style in onAfterInit, runs two setup
 * helpers after super.onCreate, and caches findViewById results by id in a LinkedHashMap.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity;

import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.ThemeManager;

public final class CouponTrActivty extends CouponActivity {

    public Map<Integer, View> viewCache2;

    public CouponTrActivty() {
        this.viewCache2 = new LinkedHashMap();
    }

    @Override
    protected void onAfterInit() {
        setTheme(ThemeManager.Companion.getInstance(this).getThemeStyle());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Both helpers run after super.onCreate, so they see the state the base class has set up.
        decor.DecorHelper.setup(this);
        helper.ActivityHelper.setup(this);
    }

    @Override
    public View findCachedView(int i) {
        // Only lookups that find a view are cached, so an id with no view is searched again on
        // every call.
        View view = this.viewCache2.get(Integer.valueOf(i));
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
