package app.view;

/** Interface for removing previously registered views. */
public interface ViewUnregistrar {
  /** Unregisters previously registered views. */
  void unregisterView();
}
