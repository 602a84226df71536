/*
 * Singleton preference model for login and sync data, stored in the preference file "login_sp".
 * Four scalar values are read and written through delegates: sync generation, user photo URL,
 * login type and last sync time. Each delegate is paired with its entry in delegatedProperties by
 * index. The sync status is stored on its own as Gson JSON under a key that includes the current
 * account key, so each account keeps a separate status. Gson must be registered with PrefConfig
 * before the status is read or written, otherwise an IllegalStateException is thrown.
 */
package androidx.core.lg;

import android.content.SharedPreferences;

import androidx.core.lg.sync.SyncStatus;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import account.AccountInfo;
import account.LoginType;

import delegates.ReadWriteDelegate;

import prefs.EditorUtils;
import prefs.PrefConfig;
import prefs.PrefModel;
import prefs.PrefStore;

import prefsgson.GsonHolder;

import reflection.PropertyInfo;

import runtime.MutablePropertyRef;
import runtime.NullChecks;
import runtime.PropertyReflection;

public final class LoginSp extends PrefModel {
    /**
     * Descriptors indexed 0 to 3 in the order syncGeneration, userPhotoUrl, loginType,
     * lastSyncTime; each accessor passes the matching index to its delegate, so reordering this
     * array mismatches values and properties.
     */
    static final PropertyInfo<Object>[] delegatedProperties = new PropertyInfo[]{PropertyReflection.mutableProperty(new MutablePropertyRef(LoginSp.class, "syncGeneration", "getSyncGeneration()Ljava/lang/String;", 0)), PropertyReflection.mutableProperty(new MutablePropertyRef(LoginSp.class, "userPhotoUrl", "getUserPhotoUrl()Ljava/lang/String;", 0)), PropertyReflection.mutableProperty(new MutablePropertyRef(LoginSp.class, "loginType", "getLoginType()Ljava/lang/String;", 0)), PropertyReflection.mutableProperty(new MutablePropertyRef(LoginSp.class, "lastSyncTime", "getLastSyncTime()J", 0))};
    private static final String fileName = "login_sp";
    /**
     * INSTANCE must be declared above the delegate fields because their initializers receive it,
     * and static fields initialize top to bottom; placed lower, the delegates would be handed
     * null.
     */
    public static final LoginSp INSTANCE = new LoginSp();
    /**
     * The default is null, so getSyncGeneration can return null even though setSyncGeneration
     * rejects null.
     */
    private static final ReadWriteDelegate syncGenerationPref = PrefModel.stringPrefDefault(INSTANCE, null, "sync_remote_generation", false, false, 13, null);
    private static final ReadWriteDelegate userPhotoUrlPref = PrefModel.stringPrefDefault(INSTANCE, null, "login_user_photo_url", true, false, 9, null);
    /**
     * With nothing stored, the GOOGLE login type name is returned.
     */
    private static final ReadWriteDelegate loginTypePref = PrefModel.stringPrefDefault(INSTANCE, LoginType.GOOGLE.name(), "login_platform_type", true, false, 8, null);
    /**
     * With nothing stored, the last sync time reads as 0.
     */
    private static final ReadWriteDelegate lastSyncTimePref = PrefModel.longPrefDefault(INSTANCE, 0L, "last_sync_completed_time", true, false, 8, null);

    private LoginSp() {
        super(null, null, 3, null);
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public final String getSyncGeneration() {
        return (String) syncGenerationPref.getValue(this, delegatedProperties[0]);
    }

    public final void setSyncGeneration(String value) {
        NullChecks.checkNotNullParameter(value, "<set-?>");
        syncGenerationPref.setValue(this, delegatedProperties[0], value);
    }

    public final String getUserPhotoUrl() {
        return (String) userPhotoUrlPref.getValue(this, delegatedProperties[1]);
    }

    public final void setUserPhotoUrl(String value) {
        NullChecks.checkNotNullParameter(value, "<set-?>");
        userPhotoUrlPref.setValue(this, delegatedProperties[1], value);
    }

    public final String getLoginType() {
        return (String) loginTypePref.getValue(this, delegatedProperties[2]);
    }

    public final void setLoginType(String value) {
        NullChecks.checkNotNullParameter(value, "<set-?>");
        loginTypePref.setValue(this, delegatedProperties[2], value);
    }

    public final SyncStatus getSyncStatus() {
        // The key changes with the account, e.g. an account key "abc" gives "sync_status_abc", so
        // switching accounts reads a different stored status.
        String key = "sync_status_" + AccountInfo.getAccountKey();
        PrefStore preferences = getPreferences();
        Object value = null;
        // A missing store and a missing key both leave the string null, which leads to the default
        // status below.
        String string = preferences == null ? null : preferences.getString(key, null);
        if (string != null) {
            Gson gson = GsonHolder.getGson(PrefConfig.INSTANCE);
            if (gson == null) {
                throw new IllegalStateException("Gson has not been set to Kotpref");
            }
            Object parsed = gson.fromJson(string, new TypeToken<SyncStatus>() {
            }.getType());
            // If the stored JSON parses to null, value stays null and the default status is used.
            if (parsed != null) {
                value = parsed;
            }
        }
        SyncStatus syncStatus = (SyncStatus) value;
        // The fallback SyncStatus is only returned, not written back, so each read with no stored
        // status builds a new default.
        return syncStatus == null ? new SyncStatus(0, 0L, 3, null) : syncStatus;
    }

    public final void setSyncStatus(SyncStatus syncStatus) {
        NullChecks.checkNotNullParameter(syncStatus, "value");
        String key = "sync_status_" + AccountInfo.getAccountKey();
        prepare();
        Gson gson = GsonHolder.getGson(PrefConfig.INSTANCE);
        if (gson == null) {
            throw new IllegalStateException("Gson has not been set to Kotpref");
        }
        String json = gson.toJson(syncStatus);
        PrefStore preferences = getPreferences();
        // With no store or no editor, the write is skipped without any error.
        SharedPreferences.Editor editor = preferences == null ? null : preferences.edit();
        if (editor != null) {
            SharedPreferences.Editor putString = editor.putString(key, json);
            if (putString != null) {
                NullChecks.checkNotNullExpressionValue(putString, "putString(key, json)");
                EditorUtils.execute(putString, true);
            }
        }
    }

    /**
     * Written through delegate index 3 as a long.
     */
    public final void setLastSyncTime(long time) {
        lastSyncTimePref.setValue(this, delegatedProperties[3], time);
    }
}
