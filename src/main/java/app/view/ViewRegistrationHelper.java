/*
 * Static helper that passes a view, its list of views to replace and the registration options
 * straight through to a ViewRegistry, adding no checks or state.
 */
package app.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import registration.RegistrationOptions;

/** Forwards view registrations to a {@link ViewRegistry}. */
public final class ViewRegistrationHelper {
  public static void register(
      @NonNull ViewRegistry viewRegistry,
      @NonNull View view,
      List<View> viewsToReplace,
      RegistrationOptions options) {
    viewRegistry.registerView(view, viewsToReplace, options);
  }
}
