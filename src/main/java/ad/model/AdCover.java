/*
 * Mutable holder of a single float value, set by the constructor or the setter.
 */
package ad.model;

public class AdCover {
    private float value;

    /**
     * Sets new Value only
     */
    public void setValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public AdCover(float value) {
        setValue(value);
    }
}
