/*
 * Declares a RecyclerView view holder that is also its own click listener, with an empty onClick.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LevelItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected LevelItemVH() {
        super(null);
    }

    @Override
    public void onClick(View v) {
    }
}
