/*
 * Request base with two final load overloads that both lead to the abstract fetch. The short
 * overload passes a null referral map, so a subclass implements fetch alone and must accept a null
 * referral.
 */
package app.ads5;

import android.content.Context;

import java.util.Map;

public abstract class AdRequestBase {

    public final Status load(String urlJson, String target, Context context) {
        return load(urlJson, target, null, context);
    }

    public abstract Status fetch(String json, String params, Map referral, Context context);

    public final Status load(String json, String params, Map referral, Context context) {
        return fetch(json, params, referral, context);
    }
}
