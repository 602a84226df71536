/*
 * Declares one setter that switches always-recover-all on or off.
 */
package download.breakpoint;

public interface AlwaysRecoverSetter {
    void setAlwaysRecoverAll(boolean alwaysRecoverAll);
}
