package app.exercise.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import res.ThemeIds;

/**
 * AlertDialog builder that applies the app's alert theme.
 */
public class SoundDialogBuilder extends AlertDialog.Builder {

    public SoundDialogBuilder(Context context) {
        super(context, ThemeIds.alertTheme);
    }
}
