package app.ads5;

/**
 * Combines two inputs into one result.
 */
public interface BinaryCombiner {
    /**
     * Either argument, and the result, may be of any type; each implementation decides what it
     * accepts.
     */
    Object apply(Object data1, Object data2);
}
