/*
 * Shows or hides an ImageButton while keeping the last visibility set through setVisibility, so
 * calls to a(visibility, false) change what is shown but getUserSetVisibility still returns the
 * caller's own choice.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class VisibilityImageButton extends ImageButton {
  private int userSetVisibility;

  public VisibilityImageButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VisibilityImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.userSetVisibility = getVisibility();
  }

  /**
   * The visibility is always applied, but it is recorded only when fromUser is true.
   */
  public final void a(int visibility, boolean fromUser) {
    super.setVisibility(visibility);
    if (fromUser)
      this.userSetVisibility = visibility;
  }

  public final int getUserSetVisibility() {
    return this.userSetVisibility;
  }

  @Override
  public void setVisibility(int visibility) {
    a(visibility, true);
  }
}
