/*
 * Callback contract that receives each breadcrumb event as a non-null string.
 */
package app.breadcrumbs;

import androidx.annotation.NonNull;

public interface BreadcrumbHandler {
    void onBreadcrumb(@NonNull String str);
}
