package pribemex.dailyyoga.go.weightloss.loseweight.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.FeedbackHelper;

import app.prefs.RateCountStore;

import pribemex.dailyyoga.go.weightloss.loseweight.R;
import pribemex.dailyyoga.go.weightloss.loseweight.views.ThemedDialogBuilder;

/**
 * Dialog helper utilities
 */
public class DialogHelper {

    /**
     * Displays the input dialog flow for collecting feedback
     */
    public static void showInputDialog(final Context context, DialogInterface.OnDismissListener dismissListener) {
        try {           
            AlertDialog dialog = new ThemedDialogBuilder(context).create();
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_input_layout, null);
            final EditText editText = layout.findViewById(R.id.feedback);
            TextView neutralButton = layout.findViewById(R.id.dialog_button1);
            TextView positiveButton = layout.findViewById(R.id.dialog_button2);
            neutralButton.setText(context.getString(R.string.lw_feedback).toUpperCase());
            positiveButton.setText(context.getString(R.string.lw_i_love_app).toUpperCase());
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String feedback = editText.getText().toString();
                    FeedbackHelper.sendFeedback(context, feedback);
                    RateCountStore store = new RateCountStore(context);
                    store.setRateCount(10);
                    dialog.dismiss();
                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.setView(layout);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
