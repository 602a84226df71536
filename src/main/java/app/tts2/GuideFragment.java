/*
 * Dialog fragment that shows a two-button layout with no title bar. Each button first runs the
 * click listener the caller set for it, if any, and then closes the dialog. The listeners are read
 * when a click happens, so setting one after the dialog is shown still takes effect.
 */
package app.tts2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public class GuideFragment extends DialogFragment {

    private Activity activity;

    private View.OnClickListener firstClickListener = null;
    private View firstButton;
    private View secondButton;
    private View.OnClickListener secondClickListener = null;

    /**
     * Only closes the dialog; any exception from dismiss is caught and printed, so a click can
     * never crash the screen.
     */
    private void loadDataSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        firstButton = view.findViewById(IdRes.firstButton);
        secondButton = view.findViewById(IdRes.secondButton);
    }

    private void setListeners() {
        // The caller's listener runs before the dialog is dismissed, so it sees the dialog still
        // attached.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstClickListener != null) {
                    firstClickListener.onClick(v);
                }
                loadDataSafely();
            }
        });
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondClickListener != null) {
                    secondClickListener.onClick(v);
                }
                loadDataSafely();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout params from the XML are not applied.
        View v = inflater.inflate(LayoutRes.guideFragment, null);
        bindViews(v);
        setListeners();
        requireDialog().getWindow().setBackgroundDrawableResource(BillingHolder.dialogBackground);
        // Window.requestFeature must come before the dialog's content is set; DialogFragment sets
        // it only after onCreateView returns, so the call is allowed here.
        requireDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    public void setFirstClickListener(View.OnClickListener onClickListener) {
        this.firstClickListener = onClickListener;
    }

    public void setSecondClickListener(View.OnClickListener onClickListener) {
        this.secondClickListener = onClickListener;
    }
}
