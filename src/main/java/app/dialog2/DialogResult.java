/*
 * Immutable value holding a dialog's outcome: a name, a numeric id, a description and an extra
 * string, all set once in the constructor. Only extra is not marked non-null.
 */
package app.dialog2;

import androidx.annotation.NonNull;

public final class DialogResult {
    public final @NonNull String name;
    public final int id;
    public final @NonNull String description;
    public final String extra;

    public DialogResult(@NonNull String name, int id, @NonNull String description, String extra) {
        this.name = name;
        this.id = id;
        this.description = description;
        this.extra = extra;
    }
}
