package pribemex.dailyyoga.go.weightloss.loseweight.views;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.AppPrefs;
import app.prefs.DateUtils;
import app.prefs.ThemeResources;
import app.prefs.UnitConverter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import adapter.DateAdapter;

import app.reminder.NotificationStats;

import app.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import weight.WeightRecord;

import weight.WeightRepository;

import pribemex.dailyyoga.go.weightloss.loseweight.utils.EventTracker;


import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.AnalyzeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.EdgeToEdgeUtils;
import pribemex.dailyyoga.go.weightloss.loseweight.utils.TimeUtils2;

public class WeightPickerDialog extends Dialog {
    public static final String TAG = StringDecoder.decode("", "");

    public interface Listener {
        void onRecordSaved(WeightRecord record);

        void onUnitSelected(int unit);

        void cancel();
    }


    private TextView firstUnitView;
    private TextView secondUnitView;
    private TextView saveButton;
    private View rulerContainer;
    private ImageView closeButton;

    private int unitType = 0;  //0:first unit 1:secondunit
    private Listener listener;
    private Date selectedDate;
    private ViewPager datePager;
    private double currentWeight;


    public WeightPickerDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.TransparentActivityDialog);
        this.listener = listener;
        unitType = AppPrefs.getWeightUnit(context);
        selectedDate = new Date(System.currentTimeMillis());
    }



    private void updateRulerValue(int position) {
        Long startDate = dateList.get( position);
        Calendar last = DateAdapter.setCalendarFromDate(Calendar.getInstance(), startDate, true);
        selectedDate = last.getTime();
        double curWeight = WeightRepository.INSTANCE.getWeightOnDate(getContext(), TimeUtils2.startOfDay(selectedDate.getTime()));
        if (unitType == 1) {
            curWeight = weight.UnitConverter.poundsToKilograms(curWeight);
        }
        RulerView rulerView = rulerContainer.findViewById(R.id.rulerView);
        if (rulerView != null) {
            rulerView.setValue((float) curWeight);
        }
    }



    private void convertToFirstUnit() {


        if (unitType != 0) {
            double v = UnitConverter.toPounds(currentWeight, unitType);
            unitType = 0;
            if (listener != null) {
                listener.onUnitSelected(unitType);
            }
            currentWeight = UnitConverter.toKilograms(v, unitType);
        }
        String eventValue = StringDecoder.decode("", "");
        AnalyzeUtils.logEventWithValue(getContext(), StringDecoder.decode("", ""), eventValue);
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
        firstUnitView = (AppCompatTextView) findViewById(R.id.cm);
        secondUnitView = (AppCompatTextView) findViewById(R.id.in);
        saveButton = (AppCompatTextView) findViewById(R.id.save);
        datePager = findViewById(R.id.datePager);
        rulerContainer = findViewById(R.id.rulerContainer);
        closeButton = findViewById(R.id.closeAction);

    }

    private ArrayList<Long> dateList = new ArrayList<>();
    private DateAdapter dateAdapter;

    public static long toDateKey(Calendar date) {
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1; // 月从0开始
        int day = date.get(Calendar.DAY_OF_MONTH);
        return year * 10000 + month * 100 + day;
    }

    private void setupDatePager() {
        Calendar first = Calendar.getInstance();

        first.add(Calendar.YEAR, -2);
        Calendar last = Calendar.getInstance();
        while (toDateKey(first) < toDateKey(last)) {
            first.add(Calendar.DAY_OF_MONTH, 1);
            long dateKey = toDateKey(first);
            dateList.add(dateKey);
        }
        // 创建适配器
        dateAdapter = new DateAdapter(dateList);
        dateAdapter.setListener(new DateAdapter.OnDateClickListener() {
            @Override
            public void onClick(int pos) {
                if (datePager != null) {
                    datePager.setCurrentItem(pos, true);
                }
            }
        });
        datePager.setAdapter(dateAdapter);
        float extraWidth = getContext().getResources().getDimension(R.dimen.d_145);
        int pageMargin = (int) (getContext().getResources().getDimension(R.dimen.d_35));
        datePager.setPageMargin(pageMargin);
        datePager.setClipChildren(false);


        // 监听页面滑动
        datePager.removeOnPageChangeListener(pageChangeListener);
        datePager.addOnPageChangeListener(pageChangeListener);


        datePager.post(new Runnable() {
            @Override
            public void run() {
                int paddingValue = (int) ((datePager.getWidth() - extraWidth) / 2.f);
                datePager.setPadding(paddingValue, 0, paddingValue, 0);
            }
        });
        // 滚动到当前日期
        datePager.setCurrentItem(dateList.size() - 1, false);

    }

    private void setupRuler(View rulerView, String title, String unit,
                            float initialValue, float minValue, float maxValue,
                            float step, int stepCount) {
        // 设置视图
        TextView mainTitle = rulerView.findViewById(R.id.mainTitle);
        TextView valueText = rulerView.findViewById(R.id.valueText);
        TextView unitText = rulerView.findViewById(R.id.unitText);
        RulerView ruler = rulerView.findViewById(R.id.rulerView);
        // 设置监听
        ruler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChanged(float value, boolean isFromUser) {
                double number = (double) value;
                valueText.setText(UnitConverter.formatDecimal(1, number));
                currentWeight = number;
                if (unitType == 0) {
                    weight.UnitConverter.poundsToKilograms(number);
                }

            }
        });

        // 设置内容
        mainTitle.setText(title);
        mainTitle.setVisibility(View.GONE);
        unitText.setText(unit);
        ruler.configure(initialValue, minValue, maxValue, step, stepCount, minValue, maxValue);
    }

    private void setupClickListeners() {
        secondUnitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unitType != 1) {

                    double converted = UnitConverter.toPounds(currentWeight, unitType);
                    unitType = 1;
                    AppPrefs.setWeightUnit(getContext(), unitType);
                    if (listener != null) {
                        listener.onUnitSelected(unitType);
                    }

                    currentWeight = UnitConverter.toKilograms(converted, unitType);
                }
                updateUnitViews();
            }
        });
        firstUnitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertToFirstUnit();
                updateUnitViews();
            }
        });

        // 设置保存按钮的点击监听
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double insertWeight = currentWeight;
                if (unitType == 0) {
                    insertWeight = weight.UnitConverter.poundsToKilograms(insertWeight);
                }
                if (listener != null) {
                    long startOfDayTimestamp = TimeUtils2.startOfDay(selectedDate.getTime());
                    listener.onRecordSaved(new WeightRecord(0.0, insertWeight, startOfDayTimestamp, System.currentTimeMillis()));
                }

                NotificationStats.reportEvent(StringDecoder.decode("", ""));
                dismissSafely();
            }
        });
        // 设置取消按钮的点击监听
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissSafely();
            }
        });
        saveButton.setBackgroundResource(ThemeResources.INSTANCE.getButtonBackgroundRes());
        EdgeToEdgeUtils.applyInsetsWithBlock(saveButton, EdgeToEdgeUtils.NAVIGATION_BARS_TYPE, true, (v, i) -> {
            if (v.getLayoutParams() instanceof ConstraintLayout.LayoutParams params) {
                params.bottomMargin = i.bottom;
                v.setLayoutParams(params);
            }
            return null;
        });

        updateUnitViews();
    }


    /**
     * 更新单位选择UI
     */
    private void updateUnitViews() {

        boolean isSecondUnit = unitType == 0 ? false :
                (unitType == 1 ? true : false);
        secondUnitView.setSelected(isSecondUnit);
        firstUnitView.setSelected(!isSecondUnit);
        if (isSecondUnit) {
            secondUnitView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lf_dingguodu_alternate));
            firstUnitView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lf_dingguodu_arounded));
        } else {
            secondUnitView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lf_dingguodu_arounded));
            firstUnitView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.lf_dingguodu_alternate));
        }

        String rulerTitle = getContext().getResources().getString(R.string.select_your_body_weight);
        float v = (float) currentWeight;
        if (isSecondUnit) {
            String rulerUnitStr = getContext().getResources().getString(R.string.ruler_unit_kg);
            setupRuler(rulerContainer, rulerTitle, rulerUnitStr, v, 20.0f, 250.0f, 0.1f, 10);
        } else {
            String rulerUnitStr = getContext().getResources().getString(R.string.ruler_unit_pound);
            setupRuler(rulerContainer, rulerTitle, rulerUnitStr, v, 44.1f, 550.0f, 0.1f, 10);
        }

    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {


            // 更新适配器状态
            if (dateAdapter != null) {
                dateAdapter.setSelectedPosition(position);
            }

            // 更新高亮效果
            highlightSelectedDate(position);

            updateRulerValue(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void highlightSelectedDate(int position) {
        for (int i = 0; i < datePager.getChildCount(); i++) {
            View child = datePager.getChildAt(i);
            Object tag = child.getTag();
            if (tag instanceof Integer) {
                int adapterPos = (Integer) tag;
                if (dateAdapter != null) {
                    boolean selected = adapterPos == position;
                    dateAdapter.updateItemState(child, selected);
                }
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (listener != null) {
            listener.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EdgeToEdgeUtils.configureFullScreenDialog(this, true, true, true);

    }

    public void initWindow() {
        getWindow().setBackgroundDrawableResource(R.drawable.shape_rounded_top);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picker);

        bindViews();
        setupClickListeners();

        setupDatePager();
    }

    public void showDialog() {
        initWindow();
        show();
    }
}
