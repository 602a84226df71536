/*
 * Holds one float value set by the constructor or the setter; no getter exposes it.
 */
package ad.model;

public class AdListener {
    private float value;

    /**
     * Sets new Value only
     */
    public void setValue(float value) {
        this.value = value;
    }

    public AdListener(float value) {
        setValue(value);
    }
}
