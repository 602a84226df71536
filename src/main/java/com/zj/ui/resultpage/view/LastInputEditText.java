/*
 * Edit text that keeps the caret at the end of its text. Whenever the selection collapses to one
 * position, it is moved to the end.
 */
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A range selection, where start and end differ, is left alone so the user can still
        // select text.
        if (selStart == selEnd) {
            try {
                setSelection(getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
