package ad.model;

import android.content.Context;

/**
 * Base class exposing the resolved ad unit ID
 */
public abstract class FlaggedAdUnitId extends BaseOpenIdClient {

    public FlaggedAdUnitId(Context context, String unitId) {
        super(context, unitId);
    }

    /**
     * Goes through getAdUnitId, so it logs as well outside test mode.
     */
    public String getUnitId() {
        return getAdUnitId();
    }

}
