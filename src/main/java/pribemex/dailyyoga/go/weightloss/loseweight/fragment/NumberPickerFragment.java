package pribemex.dailyyoga.go.weightloss.loseweight.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.strings.StringDecoder;
import logging.Logger;
import pribemex.dailyyoga.go.weightloss.loseweight.R;

public class NumberPickerFragment extends Fragment {
  public static final String fragmentTag = StringDecoder.decode("", "");

  private String title;
  private String subtitle;
  private int minValue;
  private int maxValue;
  private int currentValue;
  private int extraValue;
  // views
  private TextView titleView;
  private ImageButton decreaseButton;
  private TextView countView;
  private ImageButton increaseButton;
  private TextView subtitleView;
  private TextView cancelButton;
  private TextView confirmButton;

  // listener
  private OnValueChangeListener valueChangeListener;
  private final int msgIncrease = 0;
  private final int msgDecrease = 1;
  // repeats the step every 100 ms while a button is held down
  private Handler repeatHandler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      if (msg.what == msgIncrease && currentValue < maxValue) {
        currentValue ++;
      } else if (msg.what == msgDecrease && currentValue > minValue) {
        currentValue --;
      }
      countView.setText(currentValue + "");
      repeatHandler.sendEmptyMessageDelayed(msg.what, 100);
    }
  };


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log(StringDecoder.decode("", ""));
    if (savedInstanceState != null) {
      title = savedInstanceState.getString(StringDecoder.decode("", ""));
      subtitle = savedInstanceState.getString(StringDecoder.decode("", ""));
      minValue = savedInstanceState.getInt(StringDecoder.decode("", ""));
      maxValue = savedInstanceState.getInt(StringDecoder.decode("", ""));
      currentValue = savedInstanceState.getInt(StringDecoder.decode("", ""));
      extraValue = savedInstanceState.getInt(StringDecoder.decode("", ""));
    }
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_number_picker_two,null);

    bindViews(view);
    setupData();
    setupListeners();

    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.log(StringDecoder.decode("", ""));
  }

  /**
   * bind views
   */
  private void bindViews(View rootView) {
    titleView = rootView.findViewById(R.id.tv_title);
    countView = rootView.findViewById(R.id.tv_count);
    subtitleView = rootView.findViewById(R.id.tv_subtitle);
    cancelButton = rootView.findViewById(R.id.btn_cancel);
    confirmButton = rootView.findViewById(R.id.btn_confirm);
    decreaseButton = rootView.findViewById(R.id.btn_decrease);
    increaseButton = rootView.findViewById(R.id.btn_increase);
  }

  /**
   * setup data
   */
  private void setupData() {}

  /**
   * fill texts and setup listeners
   */
  private void setupListeners() {
    titleView.setText(title);
    countView.setText(currentValue + "");
    subtitleView.setText(subtitle);
    decreaseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (currentValue > minValue) {
          currentValue --;
          countView.setText(currentValue + "");
          if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(currentValue);
          }
        }
      }
    });
    decreaseButton.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (repeatHandler != null) {
          repeatHandler.sendEmptyMessage(msgDecrease);
        }
        return false;
      }
    });
    decreaseButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          if (repeatHandler != null) {
            repeatHandler.removeCallbacksAndMessages(null);
          }
          if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(currentValue);
          }
        }
        return false;
      }
    });
    increaseButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (currentValue < maxValue) {
          currentValue ++;
          countView.setText(currentValue + "");
          if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(currentValue);
          }
        }
      }
    });
    increaseButton.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (repeatHandler != null) {
          repeatHandler.sendEmptyMessage(msgIncrease);
        }
        return false;
      }
    });
    increaseButton.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          if (repeatHandler != null) {
            repeatHandler.removeCallbacksAndMessages(null);
          }
          if (valueChangeListener != null) {
            valueChangeListener.onValueChanged(currentValue);
          }
        }
        return false;
      }
    });
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {}
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (valueChangeListener != null) {
          valueChangeListener.onValueChanged(currentValue);
        }
      }
    });
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      outState.putString(StringDecoder.decode("", ""), title);
      outState.putString(StringDecoder.decode("", ""), subtitle);
      outState.putInt(StringDecoder.decode("", ""), minValue);
      outState.putInt(StringDecoder.decode("", ""), maxValue);
      outState.putInt(StringDecoder.decode("", ""), currentValue);
      outState.putInt(StringDecoder.decode("", ""), extraValue);
    }
  }


  public void setParams(String title, String subtitle, int minValue, int maxValue, int currentValue, int extraValue) {
    this.title = title;
    this.subtitle = subtitle;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.currentValue = currentValue;
    this.extraValue = extraValue;
  }

  public void setValueChangeListener(OnValueChangeListener listener) {
    this.valueChangeListener = listener;
  }

  public interface OnValueChangeListener {
    void onValueChanged(int newValue);
  }
}
