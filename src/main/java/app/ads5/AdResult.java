package app.ads5;

/**
 * What one ad request brought back.
 */
public abstract class AdResult {
    /** How many ads the result holds. */
    public abstract int getCount();
}
