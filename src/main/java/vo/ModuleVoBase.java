/*
 * The base type of explore module data: a subclass reports its module type and fills itself from
 * the json, the EventParser and the host data.
 */
package vo;

import org.json.JSONObject;

import event.EventParser;

/**
 * Parsed data of one explore module. init reads the module's json and returns false when the
 * module must not be shown; passData is the host's setting for the module type.
 */
public abstract class ModuleVoBase<T> {
    public abstract int getModuleType();

    public abstract boolean init(int moduleId, JSONObject config, EventParser parser, T passData);
}
