/*
 * key() returns the constant's own name, so renaming a constant changes the key it is stored
 * under.
 */
package settings;

/** Preference keys the onboarding screens read, each stored under its own name. */
public enum PrefKeys {
    guideFlag;

    public String key() {
        return name();
    }
}
