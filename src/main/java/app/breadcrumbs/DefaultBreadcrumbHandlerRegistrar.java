/*
 * Registrar that accepts a breadcrumb handler but does not keep it; its only action is logging
 * that registration could not be done.
 */
package app.breadcrumbs;

import logging.Logger;

public class DefaultBreadcrumbHandlerRegistrar implements BreadcrumbHandlerRegistrar {
    @Override // app.breadcrumbs.BreadcrumbHandlerRegistrar
    public void registerHandler(BreadcrumbHandler handler) {
        Logger.getLogger().log("Could not register handler for breadcrumbs events.");
    }
}
