package vo;

import org.json.JSONObject;

import event.EventParser;

/**
 * Parsed data of one explore module. init reads the module's json and returns false when the
 * module must not be shown.
 */
public abstract class ModuleVoBase {
    public abstract int getModuleType();

    public abstract boolean init(int moduleId, JSONObject config, EventParser parser, Object passData);
}
