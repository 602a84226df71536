/*
 * Immutable pair of two untyped references; callers must cast what they read.
 */
package app.ads5;

public class ObjectPair {
    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
