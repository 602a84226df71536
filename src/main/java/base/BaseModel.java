/*
 * Subclasses write themselves to a JSONObject and fill themselves back from one.
 */
package base;

import org.json.JSONObject;

/** A record that is stored and restored as json. */
public abstract class BaseModel {
    public abstract void setDataByJson(JSONObject json);

    public abstract JSONObject toJson();
}
