package app.cards;

import app.calendar.PlanCardVo;

import app.feedback2.ClickListener;

import app.prefs.ProgressUtils;

import app.prefs.TestAbHelper;

import app.progress.DayProgressSource;

import app.strings.StringDecoder;

import data.workout.ResourceUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.WorkoutUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;

public class InfoViewHolder extends BaseViewHolder2 {

    ImageView iconView;
    TextView titleView;
    ProgressBar progressBar;
    TextView countView;
    private ActionListener listener;

    private DayProgressSource data;

    public InfoViewHolder(View view, DayProgressSource data) {
        super(view);
        this.data = data;
        bindData();
    }

    static ActionListener getListener(InfoViewHolder holder) {
        return holder.listener;
    }

    private PlanCardVo buildInfo() {
        try {
           String progressFormat = new DecimalFormat(StringDecoder.decode("", ""), new DecimalFormatSymbols(Locale.ENGLISH))
                    .format(data.getProgress()).replace(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            int remainingDays = data.getRemainingDays();
            String desc;
            if (remainingDays == 0) {
                desc = context.getString(2131953605);
            } else if (remainingDays > 1) {
                desc = context.getString(2131953724, "" + remainingDays);
            } else {
                desc = context.getString(2131953723, "" + remainingDays);
            }

            return new PlanCardVo(data.getProgress(), progressFormat + StringDecoder.decode("", ""), desc, data.getLevel(),
                    "", data.getNextDayIndex(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void bindData() {
        PlanCardVo planInfo = buildInfo();
        if (planInfo == null) return;

        WorkoutUtils.setTextOrEmpty(countView, planInfo.getDaysLeft());

        if (planInfo.getProgress() > 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(planInfo.getProgress());
        } else {
            progressBar.setVisibility(View.GONE);
        }
        String title = ResourceUtils.getLevelLabel(context, planInfo.getLevel());

        WorkoutUtils.setTextOrEmpty(titleView, title);
        if (TestAbHelper.INSTANCE.isAlwaysEnabled(context)) {
            int bannerRes = ResourceUtils.getLevelImage(context, planInfo.getLevel());
            iconView.setImageResource(bannerRes);
        } else {
            int iconRes = ResourceUtils.getLevelImage(context, planInfo.getLevel());
            iconView.setImageResource(iconRes);
        }
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void setupViews() {
        iconView = itemView.findViewById(R.id.level_drama_icon_imageview);
        titleView = itemView.findViewById(R.id.level_drama_txt_title);
        progressBar = itemView.findViewById(R.id.level_drama_progress);
        countView = itemView.findViewById(R.id.tvAd);
        ImageView cardContinue = itemView.findViewById(R.id.card_go);

        cardContinue.setOnClickListener(new ClickListener() {
            @Override
            public void onClickWithDebounce(View v) {
                if (getListener(InfoViewHolder.this) != null) {
                    getListener(InfoViewHolder.this).onActionClick();
                }
            }
        });
        EdgeToEdgeUtils.applyTopInsetMargin(cardContinue);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        bindData();
    }

    public interface ActionListener {
        void onActionClick();
    }
}
