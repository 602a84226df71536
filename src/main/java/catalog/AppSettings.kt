/*
 * Each bind call builds a new ModuleBinder, with its own list and its own module loader.
 */
package catalog

import config.ModuleConfig

/** Puts the explore modules on a page. */
object AppSettings {
    @JvmStatic
    fun bind(config: ModuleConfig): ModuleBinder = ModuleBinder(config)
}
