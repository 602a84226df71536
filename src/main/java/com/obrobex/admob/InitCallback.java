/*
 * Reports whether the ads SDK started, so an adapter can load.
 */
package com.obrobex.admob;

/**
 * Hears whether the ads SDK finished starting, so an adapter can load.
 */
public interface InitCallback {
    void onInitResult(boolean success);
}
