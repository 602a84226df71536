package app.view;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/** Supplies a parent {@link ViewGroup}. */
public interface ContainerProvider {
  /**
   * Must never return null.
   */
  @NonNull
  ViewGroup getViewGroup();
}
