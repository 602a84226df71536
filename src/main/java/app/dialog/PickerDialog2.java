/*
 * Height picker dialog built from three NumberPickerViews: the first holds the main number, the
 * second a remainder from 0 to 11 used only in the non-zero unit, and the third the unit index.
 * The constructor finds the views and fills the unit picker. It takes the starting height either
 * from UnitConverter's stored value or from the argument, then calls refreshPickers to set ranges,
 * visibility and selection. Value listeners keep the float field value in step, converting it
 * through normalizeValue when the unit changes, and syncSecondPicker narrows the remainder range
 * at either end of the first picker. Confirm reads all three pickers and passes them to the
 * PickerListener; cancel only notifies.
 */
package app.dialog;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.base.BaseDialog;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.prefs.FontCache;
import app.prefs.ThemeResources;
import app.prefs.UnitConverter;
import app.strings.StringDecoder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

public class PickerDialog2 extends BaseDialog {

    /**
     * onConfirm receives, in order, this dialog and the first, second and unit picker values read
     * when confirm is tapped.
     */
    public interface PickerListener {
        void onConfirm(BaseDialog dialog,int finalValue, int tempValue, int heightUnitPosition);
        void onCancel();
    }

    private PickerListener listener;
    /**
     * Current height in the active unit. For unit 0 it is the first picker's number; otherwise it
     * is a total that refreshPickers splits into value / 12 and value % 12.
     */
    private float value;
    /**
     * Refreshed from the pickers when the user confirms.
     */
    private int pickedUnit = 1;
    /**
     * Starting values only; the confirm handler overwrites both from the pickers before calling
     * the listener.
     */
    private int pickedFirst = 5;
    private int pickedSecond = 5;

    private NumberPickerView[] pickers;


    private TextView cancelButton, confirmButton;
    private TextView firstUnitLabel, secondUnitLabel;
    private Context context;

    /**
     * Starts from the stored height, with unit 0 when the saved height unit is 0 and unit 1 for
     * any other saved value.
     */
    public PickerDialog2(Context context, boolean thirdLongPressed, PickerListener listener) {
        this(context, thirdLongPressed, true, 0, AppPrefs.getHeightUnit(context) == 0 ? 0 : 1,
                listener);
    }

    public PickerDialog2(Context context, boolean thirdLongPressed,
                         boolean isSecondaryPicker, float height,
                         int heightUnitPosition, PickerListener listener) {
        super(context);
        // requestFeature must run before setContentView below, because Android rejects window
        // features once content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.colorTransparent);

        View view = LayoutInflater.from(context).inflate(R.layout.vf_nkeaw, null);
        setContentView(view);
        this.context = context;

        pickers = new NumberPickerView[3];
        pickers[0] = view.findViewById(R.id.tw_jdtmc);
        pickers[1] = view.findViewById(R.id.db_eins);
        pickers[2] = view.findViewById(R.id.zz_hgotua);

        firstUnitLabel = view.findViewById(R.id.vg_aeoo);
        secondUnitLabel = view.findViewById(R.id.vr_asvy);

        cancelButton = view.findViewById(R.id.av_fpplj);
        confirmButton = view.findViewById(R.id.oz_icuxgl);

        TextView titleView = view.findViewById(R.id.km_jslua);
        if (titleView != null) {
            titleView.setText(R.string.height);
        }

        if (confirmButton != null) {
            confirmButton.setBackgroundResource(ThemeResources.ThemeHolder.getButtonBackgroundRes());
        }

        pickers[0].setContentTextTypeface(FontCache.getInstance().getPrimaryFont(context));
        pickers[1].setContentTextTypeface(FontCache.getInstance().getPrimaryFont(context));
        pickers[2].setContentTextTypeface(
                FontCache.getInstance().getSecondaryFont(context));

        firstUnitLabel.setText(StringDecoder.decode("Jw==", "Lbxpe6Pz"));

        // The second picker starts with the full 0..11 range; syncSecondPicker may narrow it
        // later.
        setPickerRange(pickers[1], 0, 11);

        String[] heightUnitArray = new String[2];
        heightUnitArray[0] = this.context.getString(R.string.cm);
        // The position of each entry in this array is the unit index used throughout: 0 for the cm
        // string, 1 for the joined pair.
        heightUnitArray[1] = this.context.getString(R.string.f_1)
                +StringDecoder.decode("Kw==", "ghmKQ2VD")+ this.context.getString(R.string.in);

        setDisplayedItems(pickers[2], heightUnitArray);
        // Clamped by selectValue, so a position above 1 selects index 1 and a negative one selects
        // 0.
        selectValue(pickers[2], heightUnitPosition);

        pickers[0].setOnValueChangedListener((picker, oldValue, newValue) ->
                onFirstPickerChanged(picker, oldValue, newValue));
        pickers[1].setOnValueChangedListener((picker, oldValue, newValue) ->
                onSecondPickerChanged(picker, oldValue, newValue));
        pickers[2].setOnValueChangedListener((picker, oldValue, newValue) ->
                onUnitPickerChanged(thirdLongPressed, picker, oldValue, newValue));

        if (isSecondaryPicker) {
            this.value = UnitConverter.getSavedHeight(context);
        } else {
            this.value = height;
        }

        // Needs the pickers, labels and unit entries set up above, because it re-ranges the
        // pickers and selects values in them.
        refreshPickers(heightUnitPosition, this.value, thirdLongPressed);
        this.listener = listener;

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss failure is caught so that onCancel still runs.
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Values are read from the pickers, not from the value field, so in unit 0
                // pickedSecond is whatever the hidden second picker holds.
                pickedFirst = pickers[0].getValue();
                pickedSecond = pickers[1].getValue();
                pickedUnit = pickers[2].getValue();
                if (listener != null) {
                    listener.onConfirm(PickerDialog2.this, pickedFirst, pickedSecond,
                            pickedUnit);
                }
            }
        });

        // This view also dismisses the dialog but, unlike cancel, does not call onCancel.
        view.findViewById(R.id.br_bwtx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds one label per number from min to max; for example, 0 and 11 give twelve labels "0" to
     * "11". The range is first collapsed to 0..0, so the old range never spans more entries than
     * the new array while it is swapped in; the real bounds are set afterwards.
     */
    private void setPickerRange(NumberPickerView picker, int min, int max) {
        int pickerRange = max - min + 1;
        String[] newPickerRange = new String[pickerRange];
        for (int counter = 0; counter < pickerRange; counter++) {
            newPickerRange[counter] = String.valueOf(counter + min);
        }
        picker.setMinValue(0);
        picker.setMaxValue(0);

        picker.setDisplayedValues(newPickerRange);
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    private void setDisplayedItems(NumberPickerView picker, String[] items) {
        picker.setDisplayedValues(items);
        picker.setMinValue(0);
        picker.setMaxValue(items.length - 1);
    }

    /**
     * Clamps to the picker's range; with 20..400, a request for 450 selects 400 and a request for
     * 5 selects 20.
     */
    private void selectValue(NumberPickerView picker, int value) {
        int minValue = picker.getMinValue();
        int maxValue = picker.getMaxValue();
        if (value < minValue) {
            picker.setValue(minValue);
        } else if (value > maxValue) {
            picker.setValue(maxValue);
        } else {
            picker.setValue(value);
        }
    }

    /**
     * For a non-zero unit, the first picker spans the converted 20 and 400 bounds, each
     * integer-divided by 12, and the second picker and both labels are shown. For unit 0, the
     * range is 20..400, the second picker is removed and the first label only hidden. As an
     * example, unit 1 with height 70 selects 5 and 10, while unit 0 with height 170.9 selects 170.
     */
    private void refreshPickers(int heightUnitPosition, float height, boolean thirdLongPressed) {
        if (heightUnitPosition != 0) {
            setPickerRange(pickers[0], (int) UnitConverter.fromCentimeters(20.0, 3) / 12,
                    (int) UnitConverter.fromCentimeters(400.0, 3) / 12);
            firstUnitLabel.setVisibility(View.VISIBLE);
            pickers[1].setVisibility(View.VISIBLE);
            secondUnitLabel.setText(StringDecoder.decode("Ig==", "uncCtwnW"));
            secondUnitLabel.setVisibility(View.VISIBLE);
        } else {
            secondUnitLabel.setVisibility(View.GONE);

            setPickerRange(pickers[0], 20, 400);
            firstUnitLabel.setVisibility(View.INVISIBLE);
            pickers[1].setVisibility(View.GONE);
            secondUnitLabel.setText(context.getString(R.string.cm));
        }

        // The unit picker is visible only when the caller passed thirdLongPressed as true.
        if (thirdLongPressed) {
            pickers[2].setVisibility(View.VISIBLE);
        } else {
            pickers[2].setVisibility(View.GONE);
        }

        if (heightUnitPosition != 0) {
            selectValue(pickers[0], ((int) height) / 12);
            selectValue(pickers[1], ((int) height) % 12);
        } else {
            selectValue(pickers[0], ((int) height));
        }
    }

    /**
     * Passes the unit index and flag, with the fixed bounds 20 and 400, to
     * UnitConverter.clampWithUnit.
     */
    private float normalizeValue(float value, int unitIndex, boolean doubleReached) {
        return UnitConverter.clampWithUnit(value,unitIndex, doubleReached, 20, 400);
    }

    private void applyWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.colorTransparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Runs each time the dialog starts, making the window full width, as tall as its content and
     * centred.
     */
    @Override
    protected void onStart() {
        super.onStart();
        applyWindowLayout();
    }

    /**
     * In unit 0 the height is the first picker's number. Otherwise the total is recomputed and the
     * second picker re-ranged, because reaching the first picker's minimum or maximum changes
     * which remainders are allowed.
     */
    private void onFirstPickerChanged(NumberPickerView picker, int oldValue, int newValue) {

        if (pickers[2].getValue() == 0) {
            value = getFirstValue();
            pickedFirst = picker.getValue();
        } else {
            value = getTotalValue();
            pickedFirst = picker.getValue();
            syncSecondPicker((int) value);
        }
    }

    /**
     * Unlike the first picker, this one does not re-range anything; it only refreshes value from
     * the current pickers.
     */
    private void onSecondPickerChanged(NumberPickerView picker, int oldValue, int newValue) {
        if (pickers[2].getValue() == 0) {
            value = getFirstValue();
            pickedSecond = picker.getValue();
        } else {
            value = getTotalValue();
            pickedSecond = picker.getValue();
        }
    }

    /**
     * value is converted from the old unit before refreshPickers redraws for the new one, so the
     * shown height carries over. Only unit 1 needs the remainder range synced.
     */
    private void onUnitPickerChanged(boolean thirdLongPressed, NumberPickerView picker, int oldVal, int newVal) {
        value = normalizeValue(value, oldVal, true);
        refreshPickers(newVal, value, thirdLongPressed);

        if (newVal == 1) {
            syncSecondPicker((int) value);
            // pickedUnit is updated here only for unit 1; confirm reads the unit picker again in
            // any case.
            pickedUnit = picker.getValue();
        }
    }

    /**
     * The argument is a total such as 70, giving a first part of 70 / 12 = 5 and a remainder of
     * 10. At the first picker's maximum the remainder range ends at the normalized 400 % 12; at
     * its minimum it starts at the normalized 0 % 12; otherwise it is 0..11. The remainder is then
     * selected with clamping.
     */
    private void syncSecondPicker(int i) {
        if (pickers[0].getMaxValue() == i / 12) {
            int maxValue = (int) normalizeValue(400.0f, 0, true);
            setPickerRange(pickers[1], 0, maxValue % 12);
            selectValue(pickers[1], i % 12);
        } else if (pickers[0].getMinValue() == i / 12) {
            int minValue = ((int) normalizeValue(0.0f, 0, true)) % 12;
            setPickerRange(pickers[1], minValue, 11);
            selectValue(pickers[1], i % 12);
        } else {
            setPickerRange(pickers[1], 0, 11);
            selectValue(pickers[1], i % 12);
        }
    }

    /**
     * For pickers at 5 and 10 this gives 5 * 12 + 10 = 70, which is clamped through unit 1 with
     * the flag false and truncated to int.
     */
    public int getTotalValue() {
        return (int) normalizeValue((pickers[0].getValue() * 12) + pickers[1].getValue(), 1, false);
    }

    public int getUnitIndex() {
        return pickers[2].getValue();
    }

    public int getFirstValue() {
        return pickers[0].getValue();


    }
}
