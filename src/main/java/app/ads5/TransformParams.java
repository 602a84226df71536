package app.ads5;

import androidx.annotation.NonNull;

/**
 * A class representing a set of transformation params.
 */
public class TransformParams {

    /**
     * The defaults amount to no change: scale 1, pivot at the centre (0.5) and offset 0. The
     * setters perform no range checks.
     */
    public float scale = 1;
    public float pivot = 0.5f;

    public float offset = 0f;

    /**
     * Create instance of TransformParams.
     *
     * @return instance of TransformParams.
     */
    @NonNull
    public static TransformParams create() {
        return new TransformParams();
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getPivot() {
        return pivot;
    }

    public void setPivot(float pivot) {
        this.pivot = pivot;
    }
}
