/*
 * Plain result record whose public fields start as active, not done, code -1, and null payload and
 * message.
 */
package app.ads5;

public class Status {
    public boolean active = true;
    public boolean done = false;
    public int code = -1;
    public Object payload = null;
    public String message = null;

    public String getMessage() {
        return this.message;
    }

    public int getCode() {
        return this.code;
    }

    public Object getPayload() {
        return this.payload;
    }

    public boolean isActive() {
        return this.active;
    }
}
