package app.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/** Supplies a parent {@link ViewGroup}. */
public interface ContainerHolder {
  /**
   * Must never return null.
   */
  @NonNull
  ViewGroup getViewGroup();
}
