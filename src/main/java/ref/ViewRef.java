package ref;

/** A view handed to lambdas that set it later: the holder's value is read when they run. */
public final class ViewRef<T> {
    public T value;
}
