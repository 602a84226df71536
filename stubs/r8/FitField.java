package r8;

/** Stand-in for Google Fit's fields (an outside service, not served): the one the app writes. */
public final class FitField {
    public static final FitField CALORIES = new FitField("calories");

    public final String name;

    private FitField(String name) {
        this.name = name;
    }
}
