/*
 * Wraps a String so that ordering and equality ignore letter case. compareTo and equals both use
 * compareToIgnoreCase, and hashCode hashes the lower-cased text so that equal values hash alike.
 */
package app.tts2;

public class CaseInsensitiveString implements Comparable<CaseInsensitiveString> {

    private final int offset;

    private final String value;

    public CaseInsensitiveString(String value) {

        this(value, 0);
    }

    public CaseInsensitiveString(String value, int offset) {

        this.value = value;
        this.offset = offset;
    }

    @Override
    public int compareTo(CaseInsensitiveString y) {
        return value.compareToIgnoreCase((y).value);
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object y) {
        if (y == null)
            return false;
        // Any object that is not a CaseInsensitiveString, null included, is unequal; the cast
        // below relies on this check.
        if (!(y instanceof CaseInsensitiveString))
            return false;
        return compareTo((CaseInsensitiveString) y) == 0;
    }

    @Override
    public int hashCode() {
        return value.toLowerCase().hashCode();
    }
}
