/*
 * Shows a fixed-size exit prompt during an exercise and turns its four buttons into calls on an
 * ExitListener. The message comes from a list, either in rotation or at random. show() advances
 * the shared rotation counter and opens the fragment only when it isn't already visible.
 * onCreateView builds the message list, sizes the panel from the display and wires every button to
 * onClick. dismiss() is routed through dismissAllowingStateLoss, and onDismiss reports the close
 * to the listener before the fragment's own handling.
 */
package app.exercise.ui;

import app.core.EventLogger;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Random;

import res.BackgroundIds;
import res.DrawableIds;
import res.FeatureFlags;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import locale.LocaleUtils;

public class ExerciseExitDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Target panel size in pixels. Zero means not yet computed, and onCreateView computes it only
     * while either value is zero, so a size once set is kept when the view is created again.
     */
    private int dialogWidth;
    private int dialogHeight;
    public ExitListener exitListener;
    /**
     * String resource ids the message is drawn from, filled in onCreateView: six exit messages,
     * plus one extra when the locale is English.
     */
    private ArrayList<Integer> messageIds = new ArrayList<>();
    /**
     * Shared by every instance. With cycling enabled it rotates through 0 to 5 on each show()
     * call, so the position carries over from one dialog to the next.
     */
    public static int messageIndex;

    /**
     * Callbacks for the dialog's buttons. onClose's flag is true for the close button and false
     * for continue, and dismiss() is called from onDismiss.
     */
    public interface ExitListener {
        void onSnooze();
        void onClose(boolean askAboutMessageDisplay);
        void onQuit();
        void dismiss();
    }

    @Override
    public void dismiss() {
		// Routes the plain dismiss through the state-loss-tolerant variant, so dismissing after
		// the host has saved its state does not throw.
		dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Dismisses only a dialog that exists and is visible. Any exception from the fragment
            // transaction is printed and swallowed.
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
		}
	}

    @Override
    public void show(FragmentManager manager, String tag) {
        // The rotation advances on every call, even when manager is null or the dialog is already
        // showing. Starting from 0, the first show selects index 1, and after index 5 it wraps to
        // 0, so the seventh entry of messageIds is never chosen in this mode.
        if (FeatureFlags.cycleMessages) {
            messageIndex++;
            if (messageIndex >= 6) {
                messageIndex = 0;
            }
        }
        if (manager != null) {
            // Skips a second show while the dialog is visible. The log event is written only when
            // a show is actually attempted.
            if (getDialog() == null || !getDialog().isShowing()) {
                try {
                    EventLogger.logEvent(getActivity(), "DialogExerciseExit", "show");
                    super.show(manager, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void closeDialog() {
        isAdded();
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageIds.add(StringIds.exitMessage1);
        messageIds.add(StringIds.exitMessage2);
        messageIds.add(StringIds.exitMessage3);
        messageIds.add(StringIds.exitMessage4);
        messageIds.add(StringIds.exitMessage5);
        messageIds.add(StringIds.exitMessage6);
        if (LocaleUtils.INSTANCE.isEnglish(getContext())) {
            messageIds.add(StringIds.extraExitMessage);
        }
        int deviceWidthPixels = getResources().getDisplayMetrics().widthPixels;
        int deviceHeightPixels = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080x1920 display gives 945x1344 (7/8 of the width, 70% of the height). A
        // 480x800 display takes the small-screen branch and gives 432x720 (90% of each).
        if (dialogHeight == 0 || dialogWidth == 0) {
            dialogWidth = deviceWidthPixels * 7 / 8;
            dialogHeight = deviceHeightPixels * 70 / 100;

            // small screens use a larger share of the display
            if (deviceWidthPixels <= 480) {
                dialogWidth = deviceWidthPixels * 9 / 10;
                dialogHeight = deviceHeightPixels * 90 / 100;
            }
        }

        // Load layout
		int layoutId = LayoutIds.exitDialog;
		View exitView = null;
        try {
            // Inflation failures are caught and printed. exitView then stays null, and the method
            // returns null with no listeners or sizing applied.
            exitView = LayoutInflater.from(getActivity()).inflate(layoutId, container);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (exitView != null) {

            RelativeLayout exitLayout = (RelativeLayout) exitView.findViewById(ViewIds.exitLayout);
            TextView messageText = (TextView) exitView.findViewById(ViewIds.messageText);
            Random random = new Random();
            // Drawn even when cycling is on. Its range covers every entry, including the
            // English-only extra message.
            int randomIndex = random.nextInt(messageIds.size());

            int index;
            if (FeatureFlags.cycleMessages) {
                index = messageIndex;
            } else {
                index = randomIndex;
            }
            messageText.setText(getString(messageIds.get(index)));

            ImageView exitImage = (ImageView) exitView.findViewById(ViewIds.exitImage);
            exitView.findViewById(ViewIds.closeButton).setOnClickListener(this);
            exitView.findViewById(ViewIds.quitButton).setOnClickListener(this);
            exitView.findViewById(ViewIds.continueButton).setOnClickListener(this);
            TextView snoozeText = (TextView) exitView.findViewById(ViewIds.snoozeButton);
            // setFlags replaces the paint's flags with underline alone, so anti-aliasing is
            // switched back on afterwards.
            snoozeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            snoozeText.getPaint().setAntiAlias(true);
            snoozeText.setOnClickListener(this);
            try {
                // A failure loading the image is printed and swallowed, leaving the rest of the
                // layout in place.
                exitImage.setImageResource(DrawableIds.exitImage);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Overrides the layout's own size with the computed pixel values before the view is
            // attached.
            exitLayout.getLayoutParams().width = dialogWidth;
            exitLayout.getLayoutParams().height = dialogHeight;

            setupViews(exitView);

            closeDialog();
            // Window features have to be requested before content is set on the window, and at
            // this point the returned view has not yet been installed in the dialog.
            getDialog().getWindow().setBackgroundDrawableResource(BackgroundIds.dialogBackground);
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return exitView;
    }

    private void setupViews(View exitView) {
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless isAdded() returns true.
        if (!isAdded()) {
            return;
        }
        int id = v.getId();
        // Close and continue both report onClose and dismiss here, differing only in the flag.
        // Quit and snooze only notify the listener and leave any dismissal to it.
        if (id == ViewIds.closeButton) {
            EventLogger.logEvent(getActivity(), "click", "DialogExerciseExit_click_close");
            if (exitListener != null) {
                exitListener.onClose(true);
            }
            dismiss();
        } else if (id == ViewIds.quitButton) {
            EventLogger.logEvent(getActivity(), "click", "DialogExerciseExit_click_quit");
            if (exitListener != null) {
                exitListener.onQuit();
            }
        } else if (id == ViewIds.snoozeButton) {
            EventLogger.logEvent(getActivity(), "click", "DialogExerciseExit_click_snooze");
            if (exitListener != null) {
                exitListener.onSnooze();
            }
        } else if (id == ViewIds.continueButton) {
            EventLogger.logEvent(getActivity(), "click", "DialogExerciseExit_click_continue");
            if (exitListener != null) {
                exitListener.onClose(false);
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs before the fragment's own dismissal handling. A close or continue click therefore
        // reaches the listener twice: onClose first, then dismiss.
        if (exitListener != null) {
            exitListener.dismiss();
        }
        super.onDismiss(dialog);
    }
}
