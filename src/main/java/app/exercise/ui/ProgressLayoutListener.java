package app.exercise.ui;

/** Set on a progress button (BtnProgressLayout) by the screen that shows it. */
public interface ProgressLayoutListener {
}
