/*
 * Exposes a list of annotations whose entries may be null.
 */
package app.reflect

import java.lang.annotation.Annotation

interface Annotated {
    val annotations: List<Annotation?>
}
