/*
 * Holds a parsed click and dispatches it through one static handler shared by every event, so the
 * last setHandler call wins and trigger does nothing while no handler is set. Module and position
 * stay -1 until attach is called.
 */
package event;

/**
 * A module's "clickevent": its click type and parameter (for type 2 a workout id), and the
 * module and position it was tapped in. trigger hands it to the handler the page installed.
 */
public class ClickEvent {
    /** Carries out a tapped click event; the explore page installs one. */
    public interface Handler {
        void onClick(ClickEvent event);
    }

    /**
     * Because this is static, setting it to null turns off every later trigger.
     */
    private static Handler handler;

    private final int type;
    private final long param;
    private final Object target;
    private int moduleId = -1;
    private int position = -1;

    public ClickEvent(int type, long param, Object target) {
        this.type = type;
        this.param = param;
        this.target = target;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

    public long getId() {
        // Returns the click type widened to long, not the parameter.
        return type;
    }

    public long getParam() {
        return param;
    }

    /** The workout or workout list the parameter names, when the parser knew it. */
    public Object getTarget() {
        return target;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getPosition() {
        return position;
    }

    public void attach(int moduleId, int position) {
        this.moduleId = moduleId;
        this.position = position;
    }

    public void trigger() {
        if (handler != null) {
            handler.onClick(this);
        }
    }
}
