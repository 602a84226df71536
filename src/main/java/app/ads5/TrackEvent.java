/*
 * Named event that forwards emissions to its listener. The emit methods differ only in the
 * constant second argument they pass (0, 1 or 3) and whether an extra string is included; all go
 * through emitDetail to dispatch, which calls listener.onEvent with this event. Code and label are
 * mutable after construction, and newSpan wraps the event in a DefaultConfig.
 */
package app.ads5;

public final class TrackEvent {
  /**
   * Shared placeholder with an empty name, level -1, category 999 and the fallback listener.
   */
  public static final TrackEvent EMPTY = new TrackEvent("", null, -1, 999,0, Loaders.fallbackLoader);

  public final EventListener listener;
  public final int category;
  public final int flags;
  public final Integer level;
  public final String name;
  public final String detail;
  public int code;
  public String label;

  public TrackEvent(String name, String description, Integer level, int category,
                     int flags, EventListener listener) {
    this.name = name;
    this.detail = description;
    this.level = level;
    this.category = category;
    this.flags = flags;
    this.listener = listener;
  }

  public static TrackEvent of(String name, int flags, int category, EventListener listener) {
    // The value passed as flags is stored as level, and the flags field is set to 0.
    return new TrackEvent(name, null, flags, category, 0, listener);
  }

  public static TrackEvent ofLevel(String name, int category, EventListener listener) {
    // Level is fixed at -1 and flags at 2.
    return new TrackEvent(name, null, -1, category,2, listener);
  }

  public void emit(int detail, int severity) {
    emitDetail(detail, 0, severity, null);
  }

  public void emitInfo(int detail, int severity, String extra) {
    emitDetail(detail, 1, severity, extra);
  }

  public void emitWarning(int detail, int severity, String extra) {
    emitDetail(detail, 3, severity, extra);
  }

  public void emitError(int detail, int severity) {
    emitDetail(detail, 3, severity, null);
  }

  public void emitWithLevel(int detail, int severity, String extra) {
    emitDetail(detail, 0, severity, extra);
  }

  public void setCode(int code) { this.code = code; }

  public void setLabel(String label) {
    this.label = label;
  }

  public int getCode() {
    return code;
  }

  public String getLabel() {
    return label;
  }

  public DefaultConfig newSpan(String label, String note) {
    return new DefaultConfig(this, label, note);}

  /**
   * Arguments map in order onto onEvent's dataFlags, repeatCount, budgetCurrency and checksum with
   * refListId null, so the severity an emit method receives lands in budgetCurrency.
   */
  public final void emitDetail(int detail, int severity, int embedId, String extra) {
    dispatch(detail, severity, embedId, extra, null);
  }

  public final void dispatch(int detail, int severity, int embedId, String extra, String another) {
    listener.onEvent(this, detail, severity, embedId, extra, another);
  }

}
