/*
 * Builds a plain alert dialog whose message is looked up at runtime from the string resource named
 * by the single argument's value, with an OK button that only dismisses it.
 */
package fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The introduction of a workout (or of one day of a plan), shown as a dialog over its intro
 * screen. The only argument is the workout's key; its text is the string resource of that name.
 */
public class ActionIntroFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String key = null;
        // Takes the value under whichever key the bundle yields first, so the argument's key name
        // does not matter; with no arguments the key stays null.
        if (args != null && !args.keySet().isEmpty()) {
            key = args.getString(args.keySet().iterator().next());
        }
        // A null key skips the lookup, and getIdentifier returns 0 when no string of that name
        // exists, so in either case the dialog shows no message instead of failing.
        int textId = key == null ? 0
                : getResources().getIdentifier(key, "string", requireContext().getPackageName());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setPositiveButton(android.R.string.ok, null);
        if (textId != 0) {
            builder.setMessage(textId);
        }
        return builder.create();
    }
}
