package pribemex.dailyyoga.go.weightloss.loseweight.views;

import pool.Pair2;

import app.prefs.ScreenUtils;
import app.prefs.ThemeResources;
import app.prefs.UnitConverter;

import app.reminder.NotificationStats;

import app.strings.StringDecoder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.graphics.Insets;

import kotlin.Unit;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventTracker;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;

/**
 * Dialog for entering height and weight.
 */
public class BodyMetricsDialog extends Dialog {

    public static final String TAG = StringDecoder.decode("", "");

    private String placeholderText = "";
    private String placeholderSubText = "";

    public interface Callback {
        void onUnitChanged(int unit);
        void onModeChanged(int mode);
        void onConfirm(double weight, double height);
        void onCancel();
    }

    private double weight;
    private double height;

    private int unit = 3;
    private int mode = 0;

    private View topPanel;
    private View midPanel;
    private View lowerPanel;
    private View footerPanel;
    private View bottomPanel;

    private Callback callback;
    private ViewGroup container;
    private TextView metricOption;
    private TextView imperialOption;
    private TextView confirmButton;
    private TextView titleView;
    private View heightRulerContainer;
    private View weightRulerContainer;

    private ImageView helpToggle;
    private Group group;

    private View confirmView;
    private ImageView closeButton;

    public BodyMetricsDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogTheme);
    }

    private void adjustPanelHeights() {
        int containerHeight = container.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        if (screenHeight - containerHeight >= getContext().getResources().getDimension(R.dimen.gf_18dp)) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topPanel.getLayoutParams();
            params.height = (int) getContext().getResources().getDimension(R.dimen.gf_89dp);
            topPanel.setLayoutParams(params);

            ConstraintLayout.LayoutParams midParams = (ConstraintLayout.LayoutParams) midPanel.getLayoutParams();
            midParams.height = (int) getContext().getResources().getDimension(R.dimen.gf_49dp);
            midPanel.setLayoutParams(midParams);

            ConstraintLayout.LayoutParams lowerParams = (ConstraintLayout.LayoutParams) lowerPanel.getLayoutParams();
            lowerParams.height = (int) getContext().getResources().getDimension(R.dimen.gf_112dp);
            lowerPanel.setLayoutParams(lowerParams);

            ConstraintLayout.LayoutParams footerParams = (ConstraintLayout.LayoutParams) footerPanel.getLayoutParams();
            footerParams.height = (int) getContext().getResources().getDimension(R.dimen.gf_71dp);
            footerPanel.setLayoutParams(footerParams);

            ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) bottomPanel.getLayoutParams();
            bottomParams.height = (int) getContext().getResources().getDimension(R.dimen.gf_121dp);
            bottomPanel.setLayoutParams(bottomParams);
        } else {
            ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            containerParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) * 1.0f);
            container.setLayoutParams(containerParams);
        }
    }

    private static Unit applyBottomMargin(View targetView, Insets insetsCompat) {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) params;
            constraintParams.bottomMargin = insetsCompat.bottom;
            targetView.setLayoutParams(constraintParams);
        }
        return null;
    }
    
    private void updateSelection() {
        boolean isMetric = mode == 1 && unit == 0;

        metricOption.setSelected(isMetric);
        imperialOption.setSelected(!isMetric);

        if (isMetric) {
            metricOption.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.inter_semibold));
            imperialOption.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.inter_regular));
        } else {
            metricOption.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.inter_regular));
            imperialOption.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getContext(), R.font.inter_semibold));
        }

        String weightTitle = getContext().getResources().getString(R.string.weight_ruler);
        String heightTitle = getContext().getResources().getString(R.string.height_ruler);
        float weightValue = (float) weight;
        float heightValue = (float) height;

        if (isMetric) {
            String weightUnit = getContext().getResources().getString(R.string.unit_kilogram);
            String heightUnit = getContext().getResources().getString(R.string.unit_centimeter);
            setupRuler(heightRulerContainer, heightTitle, heightUnit,
                    heightValue, 100, 250, 1.0f, 10, false);
            setupRuler(weightRulerContainer, weightTitle, weightUnit,
                    weightValue, 20, 250, 0.1f, 10, true);
        } else {
            String weightUnit = getContext().getResources().getString(R.string.unit_pound);
            String heightUnit = getContext().getResources().getString(R.string.body_metrics_inch_text);
            setupRuler(heightRulerContainer, heightTitle, heightUnit,
                    heightValue, 3.25f, 8.17f, 0.083f, 12, false);
            setupRuler(weightRulerContainer, weightTitle, weightUnit,
                    weightValue, 44.1f, 550, 0.1f, 10, true);
        }

    }
    private void switchToMetric() {
        LogUtils.debug(StringDecoder.decode("", ""), unit + "");
        if (unit == 0) {
        } else {
            double tempHeight =  UnitConverter.toCentimeters(height, unit);
            unit = 0;
            if (callback!=null){
                callback.onUnitChanged(unit);
            }
            double convertedHeight = UnitConverter.fromCentimeters(tempHeight, unit);
            height = convertedHeight;
        }

        AnalyzeUtils.logEventWithValue(
                getContext(),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );

        EventTracker.getInstance().track(StringDecoder.decode("", ""));

    }

    private void switchToImperial() {

        LogUtils.debug(StringDecoder.decode("", ""), unit + "");
        if (unit == 3) {
        } else {
            double tempHeight = UnitConverter.toCentimeters(height, unit);
            unit = 3;
            if (callback!=null){
                callback.onUnitChanged(unit);
            }
            double convertedHeight = UnitConverter.fromCentimeters(tempHeight, unit);
            height = convertedHeight;
        }
        AnalyzeUtils.logEventWithValue(
                getContext(),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
        EventTracker.getInstance().track(StringDecoder.decode("", ""));
    }

    private void selectModeOne() {

        if (mode == 1) {
        } else {
            double tempWeight =  UnitConverter.toPounds(weight, mode);
            mode = 1;
            if (callback!=null){
                callback.onModeChanged(1);
            }
            double convertedWeight = UnitConverter.toKilograms(tempWeight, mode);
            weight = convertedWeight;
        }

        AnalyzeUtils.logEventWithValue(
                getContext(),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
        EventTracker.getInstance().track(StringDecoder.decode("", ""));
    }

    private void selectModeZero() {

        if (mode == 0) {
        } else {
            double tempWeight =  UnitConverter.toPounds(weight, mode);
            mode = 0;
            if (callback!=null){
                callback.onModeChanged(0);
            }
            double convertedWeight = UnitConverter.toKilograms(tempWeight, mode);
            weight = convertedWeight;
        }

        AnalyzeUtils.logEventWithValue(
                getContext(),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        );
        EventTracker.getInstance().track(StringDecoder.decode("", ""));
    }

    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        container = findViewById(R.id.container);
        topPanel = findViewById(R.id.v_top_panel);
        midPanel = findViewById(R.id.v_mid_panel);
        lowerPanel = findViewById(R.id.v_lower_panel);
        footerPanel = findViewById(R.id.v_footer_panel);
        bottomPanel = findViewById(R.id.v_bottom_panel);
        imperialOption = (AppCompatTextView) findViewById(R.id.tv_imperial_option);
        metricOption = (AppCompatTextView) findViewById(R.id.tv_metric_option);
        confirmButton = (AppCompatTextView) findViewById(R.id.tv_confirm);
        titleView = (AppCompatTextView) findViewById(R.id.tv_title);
        heightRulerContainer = findViewById(R.id.ruler_height);
        weightRulerContainer = findViewById(R.id.ruler_weight);

        helpToggle = findViewById(R.id.iv_help_toggle);
        group = findViewById(R.id.g_input_start_group);

        confirmView = findViewById(R.id.v_confirm);
        closeButton = findViewById(R.id.iv_close);
    }

    private void setupRuler(
            View container,
            String title,
            String unitLabel,
            float value,
            float minValue,
            float maxValue,
            float step,
            int scaleDivisions,
            boolean isWeight) {

        TextView tvTitle       = container.findViewById(R.id.tv_title);
        TextView tvValue       = container.findViewById(R.id.tv_value);
        TextView tvSubTitle    = container.findViewById(R.id.tv_sub_title);
        TextView tvSubValue    = container.findViewById(R.id.tv_sub_value);
        TextView tvSubSubTitle = container.findViewById(R.id.tv_sub_sub_title);
        RulerView ruler        = container.findViewById(R.id.rulerView);

        ruler.setOnValueChangeListener((newValue, fromUser) -> {
            if (isWeight) {
                weight = newValue;
                tvValue.setText(UnitConverter.formatDecimal(1, newValue));
            } else {
                if (unit == 3) {
                    int ft = (int) newValue;
                    int inches = Math.round((newValue - ft) * 12);
                    if (inches == 12) {
                        ft++;
                        inches = 0;
                    }
                    tvValue.setText(String.valueOf(ft));
                    tvSubValue.setText(UnitConverter.formatDecimal(0, inches));

                    double total = UnitConverter.toTotalInches(ft, inches);
                    height = total;
                } else {
                    height = newValue;
                    tvValue.setText(UnitConverter.formatDecimal(1, newValue));
                }
            }
        });

        tvTitle.setText(title);

        if (!isWeight  && unit == 3) {
            tvSubValue.setVisibility(View.VISIBLE);
            tvSubSubTitle.setVisibility(View.VISIBLE);

            Pair2<Integer, Double> ftIn = UnitConverter.toFeetAndInches(height);
            tvValue.setText(String.valueOf(ftIn.a));
            tvSubTitle.setText(getContext().getString(R.string.unit_feet));
            tvSubValue.setText(UnitConverter.formatDecimal(0, ftIn.b));
            tvSubSubTitle.setText(getContext().getString(R.string.unit_inch));

            value = (float) (ftIn.a + ftIn.b / 12.0);
        } else {
            tvSubValue.setVisibility(View.GONE);
            tvSubSubTitle.setVisibility(View.GONE);
            tvValue.setText(UnitConverter.formatDecimal(1, value));
            tvSubTitle.setText(unitLabel);
        }

        ruler.configure(value, minValue, maxValue, step, scaleDivisions, minValue, maxValue);
    }


    private void bindListeners() {
        metricOption.setOnClickListener(v -> {
            selectModeOne();
            switchToMetric();
            updateSelection();
        });

        imperialOption.setOnClickListener(v -> {
            selectModeZero();
            switchToImperial();
            updateSelection();
        });

        confirmButton.setOnClickListener(v -> {

            double convertedWeight = UnitConverter.toPounds(weight, mode);
            double convertedHeight = UnitConverter.toCentimeters(height, unit);
            if (callback != null) {
                callback.onConfirm(convertedWeight, convertedHeight);
            }
            NotificationStats.reportEvent(StringDecoder.decode("", ""));
            dismissSafely();
        });

        helpToggle.setOnClickListener(v -> {
            if (group!= null){
                if (group.getVisibility() == View.VISIBLE) {
                    group.setVisibility(View.INVISIBLE);
                }else{
                    group.setVisibility(View.VISIBLE);
                }
            }
        });

        confirmView.setOnClickListener(v -> {
            if (confirmView!=null && group!= null){
                if (confirmView.getVisibility() == View.VISIBLE) {
                    group.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Close the dialog without notifying the callback.
        closeButton.setOnClickListener(v -> {
            dismissSafely();
        });

        confirmButton.setBackgroundResource(ThemeResources.INSTANCE.getButtonBackground());
        String title = getContext().getString(R.string.txt_tools_height_weight_title);
        if (titleView != null) {
            titleView.setText(title.toUpperCase());
        }
        updateSelection();
        container.post(() -> {
            adjustPanelHeights();
        });
        EdgeToEdgeUtils.applyInsetsWithBlock(confirmButton, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, true, BodyMetricsDialog::applyBottomMargin);
    }

    public void initContent() {
        getWindow().setBackgroundDrawableResource(R.drawable.follow_filnish_button_sel);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_body_metrics);
        bindViews();
        bindListeners();
    }

    public void showDialog() {
        initContent();
        show();
    }

    @Override
    public void cancel() {
        super.cancel();
        if (callback!=null){
            callback.onCancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EdgeToEdgeUtils.configureFullScreenDialog(this, true, true, true);
    }

    public void setup(int mode, double weight, int unit, double height, Callback callback) {
        this.mode = mode;
        this.weight = UnitConverter.toKilograms(weight, mode);
        this.unit = unit;
        this.height = UnitConverter.fromCentimeters(height, unit);
        this.callback = callback;
    }
}
