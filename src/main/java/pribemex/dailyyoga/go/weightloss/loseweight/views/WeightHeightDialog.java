package pribemex.dailyyoga.go.weightloss.loseweight.views;

import pool.Pair2;

import app.prefs.UnitConverter;
import app.prefs.ThemeResources;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.strings.StringDecoder;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventTracker;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.ToastHelper;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.LogUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;

public class WeightHeightDialog extends Dialog {
    public static final String TAG = StringDecoder.decode("", "");
    private View hintViewTop;
    private View hintViewBottom;
    private View inputHintTop;
    private View inputHintBottom;
    private int focusIndex;
    private EditText weightInput;
    private RelativeLayout weightUnitLayout;
    private TextView weightUnitLabel;
    private RelativeLayout heightUnitLayout;
    private TextView heightUnitLabel;
    private LinearLayout heightCmPanel;
    private EditText heightCmInput;
    private LinearLayout heightFtInPanel;
    private EditText feetInput;
    private EditText inchesInput;
    private RelativeLayout lbOptionLayout;
    private TextView lbOptionLabel;
    private RelativeLayout kgOptionLayout;
    private TextView kgOptionLabel;
    private double weight;
    private double baseValue;
    private Button cancelButton;
    private Button saveButton;
    private String lastWeightText = "";
    private String lastHeightText = "";
    private Listener listener;
    private int heightUnit = 3;
    private int weightUnit = 0;
    private String saveLabel = "";
    private int displayMode = 0; // 0:所有都有显示 1:前俩者有显示 2:后者有显示

    public WeightHeightDialog(@NonNull Context context) {
        super(context, ThemeResources.INSTANCE.dialogTheme());
    }

    private void initEmpty() {

    }

    private void bindListeners() {
        if (displayMode == 2) {
            inputHintTop.setVisibility(View.VISIBLE);
            inputHintBottom.setVisibility(View.VISIBLE);
            hintViewTop.setVisibility(View.GONE);
            hintViewBottom.setVisibility(View.GONE);
        } else if (displayMode == 1) {
            inputHintTop.setVisibility(View.GONE);
            inputHintBottom.setVisibility(View.GONE);
            hintViewTop.setVisibility(View.VISIBLE);
            hintViewBottom.setVisibility(View.VISIBLE);
        } else {
            inputHintTop.setVisibility(View.VISIBLE);
            inputHintBottom.setVisibility(View.VISIBLE);
            hintViewTop.setVisibility(View.VISIBLE);
            hintViewBottom.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(saveLabel)) {
            saveButton.setText(saveLabel);
        }

        double weightKgConverted = UnitConverter.toKilograms(weight, weightUnit);
        String initialWeightKgStr = UnitConverter.formatDecimal(2, weightKgConverted) + " " + unitLabelFor(weightUnit);
        weightInput.setText(initialWeightKgStr);

        double initialHeightCmConverted = UnitConverter.toCentimeters(baseValue, heightUnit);
        showHeight(initialHeightCmConverted);
        weightInput.setSelection(0, weightInput.getText().length());
        weightInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                weightInput.requestFocus();// 获取焦点render
                double weight = readWeightInput(WeightHeightDialog.this);
                if (weight == 0) {
                    weightInput.setText("");
                } else {
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(weight,weightUnit)));
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(StringDecoder.decode("", ""));
                imm.showSoftInput(weightInput, 0);
                return false;
            }
        });
        weightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    weightInput.setText(UnitConverter.formatDecimal(2, UnitConverter.toKilograms(readWeightInput(WeightHeightDialog.this),weightUnit)) + " " + unitLabelFor(weightUnit));
                }
            }
        });
        weightUnitLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPounds();
                selectCentimeters();
                weightInput.requestFocus();// 获取焦点render
                Selection.selectAll(weightInput.getText());
            }
        });
        heightUnitLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectKilograms();
                selectFeetInches();
                weightInput.requestFocus();// 获取焦点render
                Selection.selectAll(weightInput.getText());
            }
        });
        heightCmInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                heightCmInput.requestFocus();// 获取焦点
                double toCentimeters = readHeightInput(WeightHeightDialog.this);
                if (toCentimeters == 0) {
                    heightCmInput.setText("");
                } else {
                    heightCmInput.setText(String.valueOf(toCentimeters));
                }
                heightCmInput.setSelection(heightCmInput.getText().toString().length());
                return false;
            }
        });
        heightCmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    double fromCentimeters = UnitConverter.fromCentimeters(readHeightInput(WeightHeightDialog.this),heightUnit);
                    String initialHeightCm = UnitConverter.formatDecimal(1, fromCentimeters) + " " + getContext().getString(R.string.cm);
                    heightCmInput.setText(initialHeightCm);
                }
            }
        });
        feetInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                feetInput.requestFocus();// 获取焦点
                if (feetInput.getText() != null) {
                    String toFeetAndInches = feetInput.getText().toString().trim().replace(getContext().getString(R.string.foot), "").trim();
                    if (!toFeetAndInches.equals("") && !toFeetAndInches.equals(StringDecoder.decode("", ""))) {
                        try {
                            Integer formatString = Integer.parseInt(toFeetAndInches);
                            if (formatString == 0) {
                                feetInput.setText("");
                            } else {
                                feetInput.setText(String.valueOf(formatString));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    feetInput.setSelection(feetInput.getText().toString().length());
                }
                return false;
            }
        });
        feetInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String initialFeet = feetInput.getText().toString().trim();
                    if (TextUtils.isEmpty(initialFeet)) {
                        initialFeet = StringDecoder.decode("", "");
                    }
                    String unit = getContext().getString(R.string.foot);
                    if (!initialFeet.endsWith(unit)) {
                        feetInput.setText(initialFeet + " " + unit);
                    }
                }
            }
        });
        inchesInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                inchesInput.requestFocus();// 获取焦点
                if (inchesInput.getText() != null) {
                    String formatString = inchesInput.getText().toString().trim().replace(getContext().getString(R.string.inch), "").trim();
                    if (!formatString.equals("") && !formatString.equals(StringDecoder.decode("", ""))) {
                        try {
                            Double inchCache = Double.parseDouble(formatString);
                            if (inchCache == 0) {
                                inchesInput.setText("");
                            } else {
                                inchesInput.setText(String.valueOf(inchCache));
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    inchesInput.setSelection(inchesInput.getText().toString().length());
                }
                return false;
            }
        });
        inchesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String initialInch = inchesInput.getText().toString().trim();
                    if (TextUtils.isEmpty(initialInch)) {
                        initialInch = StringDecoder.decode("", "");
                    }
                    String unit = getContext().getString(R.string.inch);
                    if (!initialInch.endsWith(unit)) {
                        inchesInput.setText(initialInch + " " + unit);
                    }
                }
            }
        });

        lbOptionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectCentimeters();
                selectPounds();
                heightCmInput.requestFocus();// 获取焦点
                Selection.selectAll(heightCmInput.getText());
            }
        });
        kgOptionLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectFeetInches();
                selectKilograms();
                feetInput.requestFocus();// 获取焦点
                Selection.selectAll(feetInput.getText());
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelled();
                }
                AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                EventTracker.getInstance().track(StringDecoder.decode("", ""));
                dismissSafely();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                double weight = readWeightInput(WeightHeightDialog.this) ;
                if ((Double.compare(weight, 0) >= 0) && (Double.compare(weight, 44.09) < 0 || Double.compare(weight, 2200) > 0)) {
                    ToastHelper toastHelper = new ToastHelper();
                    toastHelper.show(getContext(), getContext().getString(R.string.errorWeight), Toast.LENGTH_SHORT);
                    AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    if (weightInput.getText() != null && !TextUtils.isEmpty(weightInput.getText().toString())) {
                        String formatString = weightInput.getText().toString().replace(getContext().getString(R.string.kg), "").replace(getContext().getString(R.string.pound), "").trim();
                        formatString += weightUnit == 1 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
                        AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), formatString);
                    }
                    return;
                }
                double height = getHeightValue();
                if ((Double.compare(height, 0) >= 0) && (Double.compare(height, 20) < 0 || Double.compare(height, 400) > 0)) {
                    ToastHelper toastHelper = new ToastHelper();
                    toastHelper.show(getContext(), getContext().getString(R.string.errorHeight), Toast.LENGTH_SHORT);
                    AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    StringBuilder heighValue = new StringBuilder();
                    if (heightUnit == 3) {
                        heighValue.append(feetInput.getText().toString().replace(getContext().getString(R.string.foot), "").trim());
                        heighValue.append(StringDecoder.decode("", ""));
                        heighValue.append(inchesInput.getText().toString().replace(getContext().getString(R.string.inch), "").trim());
                        heighValue.append(StringDecoder.decode("", ""));
                    } else {
                        heighValue.append(heightCmInput.getText().toString().trim());
                        heighValue.append(StringDecoder.decode("", ""));
                    }
                    AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), heighValue.toString());
                    return;
                }
                AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                EventTracker.getInstance().track(StringDecoder.decode("", ""));
                if (listener != null)
                    listener.onValuesConfirmed(weight, height);
                dismissSafely();
            }
        });
        refreshUnitSelection();
    }

    private void showHeight(double baseHeight) {
        heightCmPanel.setVisibility(View.VISIBLE);
        heightFtInPanel.setVisibility(View.GONE);
        if (heightUnit == 3) {
            heightCmPanel.setVisibility(View.GONE);
            heightFtInPanel.setVisibility(View.VISIBLE);
            Pair2<Integer, Double> toFeetAndInches = UnitConverter.toFeetAndInches(UnitConverter.fromCentimeters(baseHeight, heightUnit));

            String initialFeet = String.valueOf(toFeetAndInches.first) + " " + getContext().getString(R.string.foot);
            String initialInch = String.valueOf(toFeetAndInches.second) + " " + getContext().getString(R.string.inch);
            lastHeightText = initialFeet + initialInch;
            feetInput.setText(initialFeet);
            inchesInput.setText(initialInch);
        } else {
            String initialHeightStr = UnitConverter.formatDecimal(1, UnitConverter.fromCentimeters( baseHeight ,heightUnit)) + " " + getContext().getString(R.string.cm);
            heightCmInput.setText(initialHeightStr);
            lastHeightText = initialHeightStr;
        }
    }

    private void refreshUnitSelection() {
        feetInput.clearFocus();
        inchesInput.clearFocus();
        heightCmInput.clearFocus();
        weightInput.clearFocus();
        switch (weightUnit) {
            case 0:
                heightUnitLabel.setTextColor(getContext().getResources().getColor(R.color.black));
                heightUnitLabel.setBackgroundResource(ThemeResources.INSTANCE.selectedOptionBackground());
                weightUnitLabel.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                weightUnitLabel.setBackgroundResource(R.drawable.shape_bg_transparent_corner18_stroke_rect_e9);
                break;
            case 1:
                weightUnitLabel.setTextColor(getContext().getResources().getColor(R.color.black));
                weightUnitLabel.setBackgroundResource(ThemeResources.INSTANCE.selectedOptionBackground());
                heightUnitLabel.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                heightUnitLabel.setBackgroundResource(R.drawable.shape_bg_transparent_corner18_stroke_rect_e9);
                break;
        }
        switch (heightUnit) {
            case 1:
            case 3:
                kgOptionLabel.setTextColor(getContext().getResources().getColor(R.color.black));
                kgOptionLabel.setBackgroundResource(ThemeResources.INSTANCE.selectedOptionBackground());
                lbOptionLabel.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                lbOptionLabel.setBackgroundResource(R.drawable.shape_bg_transparent_corner18_stroke_rect_e9);
                break;
            case 0:
            case 2:
                lbOptionLabel.setTextColor(getContext().getResources().getColor(R.color.black));
                lbOptionLabel.setBackgroundResource(ThemeResources.INSTANCE.selectedOptionBackground());
                kgOptionLabel.setTextColor(Color.parseColor(StringDecoder.decode("", "")));
                kgOptionLabel.setBackgroundResource(R.drawable.shape_bg_transparent_corner18_stroke_rect_e9);
                break;
        }
    }

    private void selectCentimeters() {
        LogUtils.logEvent(StringDecoder.decode("", ""), heightUnit + "");
        if (heightUnit != 0) {
            double heightValue = getHeightValue();

            heightUnit = 0;
            if (listener != null) {
                listener.onHeightUnitChanged(0);
            }
            refreshUnitSelection();

            showHeight(heightValue);
            baseValue = UnitConverter.fromCentimeters(heightValue, heightUnit);
            heightCmInput.requestFocus();// 获取焦点render
        }
        AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        EventTracker.getInstance().track(StringDecoder.decode("", ""));
    }

    private void selectFeetInches() {
        LogUtils.logEvent(StringDecoder.decode("", ""), heightUnit + "");
        if (heightUnit != 3) {
            double heightValue = getHeightValue();
            heightUnit = 3;
            if (listener != null) {
                listener.onHeightUnitChanged(3);
            }
            refreshUnitSelection();
            showHeight(heightValue);
            baseValue = UnitConverter.fromCentimeters(heightValue, heightUnit);
            feetInput.requestFocus();// 获取焦点render
        }
        AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        EventTracker.getInstance().track(StringDecoder.decode("", ""));
    }

    private void selectPounds() {
        if (weightUnit != 1) {
            double weightValue = getWeightValue();
            weightUnit = 1;
            if (listener != null) {
                listener.onWeightUnitChanged(weightUnit);
            }
            weight = UnitConverter.toKilograms(weightValue, weightUnit);
            lastWeightText = UnitConverter.formatDecimal(2, weight)+ " " + unitLabelFor(weightUnit);
            weightInput.setText(lastWeightText);
            refreshUnitSelection();
        }
        AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        EventTracker.getInstance().track(StringDecoder.decode("", ""));
    }

    private void selectKilograms() {
        if (weightUnit != 0) {
            double weightValue = getWeightValue();
            weightUnit = 0;
            if (listener != null) {
                listener.onWeightUnitChanged(weightUnit);
            }
            weight = UnitConverter.toKilograms(weightValue, weightUnit);
            lastWeightText = UnitConverter.formatDecimal(2, weight) + " " + unitLabelFor(weightUnit);
            weightInput.setText(lastWeightText);
            refreshUnitSelection();
        }
        AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        EventTracker.getInstance().track(StringDecoder.decode("", ""));
    }

    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View contentView) {
        cancelButton = contentView.findViewById(R.id.cancel_button);
        saveButton = contentView.findViewById(R.id.save_button);

        weightInput = contentView.findViewById(R.id.weight_input);
        weightUnitLayout = contentView.findViewById(R.id.unit_layout);
        weightUnitLabel = contentView.findViewById(R.id.unit_label);

        heightUnitLayout = contentView.findViewById(R.id.height_unit);
        heightUnitLabel = contentView.findViewById(R.id.height_unit_label);

        heightCmPanel = contentView.findViewById(R.id.cm_value_layout);
        heightCmInput = contentView.findViewById(R.id.cm_input);

        heightFtInPanel = contentView.findViewById(R.id.lb_value_layout);
        feetInput = contentView.findViewById(R.id.lb_input);
        inchesInput = contentView.findViewById(R.id.inch_input);

        lbOptionLayout = contentView.findViewById(R.id.lb_option_layout);
        lbOptionLabel = contentView.findViewById(R.id.lb_option_label);
        kgOptionLayout = contentView.findViewById(R.id.kg_option_layout);
        kgOptionLabel = contentView.findViewById(R.id.kg_option_label);

        hintViewTop = contentView.findViewById(R.id.v_change_weight_unit_tip_center);
        hintViewBottom = contentView.findViewById(R.id.v_change_weight_unit_tip_bottom);
        inputHintTop = contentView.findViewById(R.id.height_input_hint);
        inputHintBottom = contentView.findViewById(R.id.input_hint);
    }

    private double getHeightValue() {
        String currentHeight;
        if (heightUnit == 3) {
            currentHeight = feetInput.getText().toString().trim() + inchesInput.getText().toString().trim();
        } else {
            currentHeight = heightCmInput.getText().toString().trim();
        }
        if (lastHeightText.compareTo(currentHeight) == 0) {
            return UnitConverter.toCentimeters(baseValue, heightUnit);
        } else {
            return readHeightInput(WeightHeightDialog.this);
        }
    }

    private double getWeightValue() {
        String currentWeight = weightInput.getText().toString().trim();

        if (lastWeightText.compareTo(currentWeight) == 0) {
            return UnitConverter.toPounds(weight, weightUnit);
        } else {
            return readWeightInput(WeightHeightDialog.this);
        }
    }

    private double readHeightInput(WeightHeightDialog heightWeightDialog) {
        double height;
        try {
            if (heightUnit == 3) {
                String feetString = heightWeightDialog.feetInput.getText().toString().trim().replace(getContext().getString(R.string.foot), "").trim();
                if (feetString.equals("") || feetString.equals(StringDecoder.decode("", ""))) {
                    feetString = StringDecoder.decode("", "");
                }
                int feet = Integer.parseInt(feetString);

                String inchString = heightWeightDialog.inchesInput.getText().toString().trim().replace(getContext().getString(R.string.inch), "").trim();
                if (inchString.equals("") || inchString.equals(StringDecoder.decode("", ""))) {
                    inchString = StringDecoder.decode("", "");
                }
                double inches = Double.parseDouble(inchString);
                height = feet * 12 + inches;
            } else {
                String heightStr = heightWeightDialog.heightCmInput.getText().toString().trim().replace(getContext().getString(R.string.cm), "").trim();
                if (heightStr.equals("") || heightStr.equals(StringDecoder.decode("", ""))) {
                    heightStr = StringDecoder.decode("", "");
                }
                height = Double.parseDouble(heightStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            height = 0;
        }
        return UnitConverter.toCentimeters(height, heightUnit);
    }

    private double readWeightInput(WeightHeightDialog heightWeightDialog) {
        String weightString = heightWeightDialog.weightInput.getText().toString().trim();
        return parseWeightText(weightString);
    }

    private double parseWeightText(String formatString) {
        double weight;
        try {
            formatString = formatString.replace(getContext().getString(R.string.kg), "").replace(getContext().getString(R.string.pound), "").trim();
            double kg = Double.parseDouble(formatString.equals("") || formatString.equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : formatString);
            weight = UnitConverter.toPounds(kg, weightUnit);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            weight = 0;
        }
        return weight;
    }

    /**
     * @param weightUnit: 体重单位
     * @param weight: 默认体重
     * @param heightUnit: 身高单位
     * @param baseValue: 默认身高
     * @param saveLabel: 保存按钮文字
     */
    public void configure(int weightUnit, double weight, int heightUnit, double baseValue,
                          Listener listener, String saveLabel) {
        this.configureFull(0, weightUnit, weight, heightUnit, baseValue, listener, saveLabel);
    }

    public void configureFull(int displayMode, int weightUnit, double weight, int heightUnit, double baseValue,
                              Listener listener, String saveLabel) {
        this.weightUnit = weightUnit;
        this.weight = weight;
        this.heightUnit = heightUnit;
        this.baseValue = UnitConverter.fromCentimeters(baseValue, heightUnit);
        this.listener = listener;
        this.displayMode = displayMode;
        this.saveLabel = saveLabel;
    }

    public View createContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_weight_height_edit, null);

        bindViews(contentView);
        initEmpty();
        bindListeners();
        setContentView(contentView);
        getWindow().setBackgroundDrawableResource(R.drawable.view_transparent);
        try{
            if (focusIndex == 0) {
                if (weightInput != null) {
                    weightInput.setSelection(0, weightInput.getText().length());
                    weightInput.requestFocus();
                }
            }else if (focusIndex == 1) {
                if (heightUnit == 3) {
                    if (feetInput != null) {
                        feetInput.setSelection(0, feetInput.getText().length());
                        feetInput.requestFocus();
                    }
                } else {
                    if (heightCmInput != null) {
                        heightCmInput.setSelection(0, heightCmInput.getText().length());
                        heightCmInput.requestFocus();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentView;
    }

    private String unitLabelFor(int unit) {
        return getContext().getString(unit == 0 ? R.string.pound : R.string.kg);
    }
    public void setFocusIndex(int i) {
        focusIndex = i;
    }


    public void showDialog() {
        show();
        createContentView();
    }

    @Override
    public void cancel() {
        super.cancel();
        if (listener != null) {
            listener.onCancelled();
        }
    }

    public interface Listener {
        void onWeightUnitChanged(int unit);

        void onHeightUnitChanged(int unit);

        void onValuesConfirmed(double weight, double baseValue);

        void onCancelled();
    }

}
