package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class CheckBoxListAdapter extends RecyclerView.Adapter<CheckBoxListAdapter.CheckViewHolder> {

    private List<CheckItem> items;

    private Activity activity;

    /**
     * Constructor
     *
     * @param items list of items
     */
    public CheckBoxListAdapter(Activity activity, List<CheckItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Bind data to a ViewHolder
     * @param holder ViewHolder binding item data
     * @param position item position index
     */
    @Override
    public void onBindViewHolder(@NonNull CheckViewHolder holder, int position) {
        CheckItem item = items.get(position);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.checked);
        holder.checkBox.setText(item.title);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                item.checked = b;
                AppPrefs.saveBoolean(activity, item.key, b);
            }
        });
    }

    /**
     * Create a ViewHolder
     * @param parent parent container
     * @return ViewHolder created
     */
    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mine_check, parent, false);
        return new CheckViewHolder(view);
    }

    /**
     * Return item count
     * @return item count value
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checkbox item ViewHolder
     */
    public static class CheckViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;

        public CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
        }
    }


    /**
     * Checkbox data model class
     */
    public static class CheckItem {
        public String title;
        public String key;
        public boolean checked;
    }

}
