/*
 * Declares one method through which an implementer receives a BreadcrumbHandler.
 */
package app.breadcrumbs;

/**
 * Takes the handler that breadcrumb messages are handed to.
 */
public interface BreadcrumbHandlerRegistrar {
    void registerHandler(BreadcrumbHandler handler);
}
