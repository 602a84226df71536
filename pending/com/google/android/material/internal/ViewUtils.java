package com.google.android.material.internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.drawable.DrawableUtils;

/** Utility class for common {@link View} functions. */
public class ViewUtils {

  /** Holds a view's relative padding values. */
  public static class RelativePadding {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public RelativePadding(int start, int top, int end, int bottom) {
      this.start = start;
      this.top = top;
      this.end = end;
      this.bottom = bottom;
    }

    public RelativePadding(@NonNull RelativePadding other) {
      this.start = other.start;
      this.top = other.top;
      this.end = other.end;
      this.bottom = other.bottom;
    }
  }

  /** An interface to wrap a view's original padding when {@code doOnApplyWindowInsets} is used. */
  public interface c_2 {
    /**
     * Called when window insets have been dispatched to the view.
     *
     * @param view The view the listener is attached to.
     * @param insets The insets to be applied to the view.
     * @param initialRelativePadding The view's initial relative padding before applying the insets.
     * @return The insets supplied, minus any insets that were consumed.
     */
    @NonNull
    WindowInsetsCompat onApplyWindowInsets(
        @NonNull View view,
        @NonNull WindowInsetsCompat insets,
        @NonNull RelativePadding initialRelativePadding);
  }

  /**
   * Requests insets for the View and sets {@link OnApplyWindowInsetsListener} to perform
   * logic on inset changes.
   *
   * @param view The view the listener is attached to and the request is made for.
   * @param insetsListener The insets listener for the {@link OnApplyWindowInsetsListener}.
   */
  public static void doOnApplyWindowInsets(
      @NonNull View view,
      @NonNull c_2 insetsListener) {
    // The padding is read once, before the listener is set, so every later insets pass gets the
    // same starting values and not padding that an earlier pass already changed.
    RelativePadding initialRelativePadding =
        new RelativePadding(
            ViewCompat.E(view), view.getPaddingTop(), ViewCompat.D(view), view.getPaddingBottom());

    ViewCompat.setOnApplyWindowInsetsListener(
        view,
        new OnApplyWindowInsetsListener() {
          @NonNull
          @Override
          public WindowInsetsCompat onApplyWindowInsets(View view,
              WindowInsetsCompat insets) {

            // A fresh copy is passed on each pass, so a callback that edits the fields cannot
            // change the saved starting padding that later passes receive.
            return insetsListener.onApplyWindowInsets(
                view, insets, new RelativePadding(initialRelativePadding));
          }
        });

    // request some insets
    requestApplyInsetsWhenAttached(view);
  }

  /**
   * The result is not rounded. For example, 16 dp at a density of 2.0 gives 32.0 px.
   */
  public static float dpToPx(@NonNull Context context, int dp) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  /**
   * Returns null when DrawableUtils.f yields no list. Otherwise returns the list's default color,
   * which ignores any state-specific colors.
   */
  @Nullable
  public static Integer getBackgroundColor(@NonNull View view) {
    Integer color = null;
    ColorStateList backgroundTintList = DrawableUtils.f(view.getBackground());
    if (backgroundTintList != null) {
      color = backgroundTintList.getDefaultColor();
    }
    return color;
  }

  @Nullable
  private static InputMethodManager getInputMethodManager(@NonNull View view) {
    Context context = view.getContext();
    return ContextCompat.getSystemService(context, InputMethodManager.class);
  }

  /** Sums {@code ViewCompat.u} over every ancestor of the view that is itself a View. */
  public static float f(@NonNull View view) {
    // The walk stops at the first parent that is not a View, such as the view root. A view with no
    // parent returns 0.
    float sum = 0.0F;
    ViewParent parent = view.getParent();
    while (parent instanceof View) {
      sum += ViewCompat.u((View) parent);
      parent = parent.getParent();
    }
    return sum;
  }

  public static void requestFocusAndShowKeyboard(@NonNull final View view, final boolean immediate) {
    // The keyboard request is posted so that it runs after requestFocus has returned, on a later
    // pass of the view's message queue.
    view.requestFocus();
    view.post(() -> i(view, immediate));
  }

  /**
   * Attempts to hide keyboard using {@link WindowInsetsControllerCompat} and {@link InputMethodManager}.
   */
  public static void hideKeyboard(@NonNull View view, boolean immediate) {
    // Only an immediate request tries the insets controller. A non-immediate request goes straight
    // to the InputMethodManager.
    if (immediate) {
      WindowInsetsControllerCompat insetsController = ViewCompat
              .getWindowInsetsController(view);
      if (insetsController != null) {
        insetsController.a(WindowInsetsCompat.Type
            .b());
        // Once the controller has taken the request, the InputMethodManager is not called as well.
        return;
      }
    }

    // Fall back to the InputMethodManager.
    InputMethodManager inputMethodManager = getInputMethodManager(view);
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Returns true if the layout direction of the {@code view} is right-to-left or false if it is
   * left-to-right.
   */
  public static boolean isLayoutRtl(View view) {
    return ViewCompat.z(view) == View.LAYOUT_DIRECTION_RTL;
  }

  /** Attempts to show keyboard using {@link WindowInsetsControllerCompat} and {@link InputMethodManager}. */
  public static void showKeyboard(@NonNull View view, boolean immediate) {
    if (immediate) {
      WindowInsetsControllerCompat insetsController = ViewCompat
              .getWindowInsetsController(view);
      if (insetsController != null) {
        insetsController.g(WindowInsetsCompat.Type
            .b());
        return;
      }
    }

    InputMethodManager inputMethodManager = getInputMethodManager(view);
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
  }

  /** Maps a tint mode value to a {@link PorterDuff.Mode}, falling back to {@code defaultMode}. */
  public static PorterDuff.Mode j(int nativeInt, PorterDuff.Mode defaultMode) {
    // Any value not listed below, including a negative one, returns defaultMode unchanged.
    switch (nativeInt) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;

      default:
        return defaultMode;
    }
  }

  /** Requests insets right away if the view is attached, otherwise once it gets attached. */
  public static void requestApplyInsetsWhenAttached(@NonNull View view) {
    // An attached view gets its request at once. A detached view gets it when it is next attached.
    if (ViewCompat.Q(
        view)) {
      ViewCompat.k0(view);
    } else {
      view.addOnAttachStateChangeListener(
          new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View view) {
              // The listener removes itself, so the request is made on the first attach only and
              // not on every reattach.
              view.removeOnAttachStateChangeListener(this);
              ViewCompat.k0(view);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {}
          });
    }
  }

  // Posted by requestFocusAndShowKeyboard.
  private static void i(View view, boolean immediate) {
    showKeyboard(view, immediate);
  }
}
