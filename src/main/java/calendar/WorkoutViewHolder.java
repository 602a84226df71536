package calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.views.GlideIconView;

public class WorkoutViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView nameText;
    public TextView levelText;
    public TextView timeText;
    public TextView caloriesText;
    public ImageView thumbView;
    public GlideIconView glideIcon;
    public View dividerView;

    public WorkoutViewHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.iv_type);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        timeText = (TextView) view.findViewById(R.id.tv_sum_cal_or_time);
        caloriesText = (TextView) view.findViewById(R.id.tv_time);
        levelText = (TextView) view.findViewById(R.id.tv_level);
        thumbView = (ImageView) view.findViewById(R.id.img_thumb);
        glideIcon = (GlideIconView) view.findViewById(R.id.img_icon);
        dividerView = view.findViewById(R.id.view_divider);
    }
}
