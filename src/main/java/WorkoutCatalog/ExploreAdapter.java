/*
 * Feeds a RecyclerView from ExploreModuleBase modules, where each module supplies its own
 * ViewHolder and binds it. setModules replaces the list and redraws every row. getItemViewType
 * returns the position, so onCreateViewHolder can use the view type to look up the module that
 * owns that row.
 */
package WorkoutCatalog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.avo.module.ExploreModuleBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The explore page's list: one row per module, each row the view its module built once.
 */
public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ContentHolder> {

    public static class ContentHolder extends RecyclerView.ViewHolder {
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final List<ExploreModuleBase> modules = new ArrayList<>();

    /**
     * The adapter keeps its own list, so later changes to the caller's list are not seen; null
     * leaves the adapter empty.
     */
    public void setModules(List<ExploreModuleBase> list) {
        modules.clear();
        if (list != null) {
            modules.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; changing it without a notify call leaves the view out of
     * step.
     */
    public List<ExploreModuleBase> getModules() {
        return modules;
    }

    @Override
    public int getItemViewType(int position) {
        // Each module keeps its own single view, so every position is its own type.
        return position;
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ContentHolder holder = modules.get(viewType).getViewHolder(parent);
        View view = holder.itemView;
        // A module may hand back a view it built earlier that is still attached to an old parent.
        // It is detached first because a view can have only one parent, and RecyclerView would
        // throw when adding it again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        modules.get(position).onBindViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }
}
