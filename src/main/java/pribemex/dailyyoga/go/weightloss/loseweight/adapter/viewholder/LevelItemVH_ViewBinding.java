/*
 * Binding for LevelItemVH that looks up the required status ImageView in the source view; unbind
 * reports cleared bindings by throwing IllegalStateException.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.adapter.viewholder;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class LevelItemVH_ViewBinding implements Unbinder {

    public LevelItemVH_ViewBinding(final LevelItemVH target, View source) {
        // The quoted field name only labels the error raised when the view is missing.
        ImageView statusIv = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'statusIv'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
