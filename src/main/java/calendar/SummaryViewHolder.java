package calendar;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class SummaryViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public TextView valueText;
    public TextView unitText;
    public TextView detailText;

    public SummaryViewHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.tv_workout_summary);
        valueText = (TextView) view.findViewById(R.id.tv_sum_cal_or_time);
        unitText = (TextView) view.findViewById(R.id.tv_sum_unit);
        detailText = (TextView) view.findViewById(R.id.tv_sum_other);
    }
}
