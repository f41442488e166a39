/*
 * Process-wide singleton that wraps the default SharedPreferences for the session id, JWT token,
 * app user id and user name. Each setter writes through one shared editor and commits at once, and
 * each getter returns an empty string when its key was never set.
 */
package com.ap.mycollege.stms;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preferences class to manage app related settings and states
 *
 */
public class Preferences {

    private SharedPreferences prefObj,prefObjforCount;

    private SharedPreferences.Editor prefsEditor;

    private static Preferences pref;

    private Preferences(SharedPreferences prefs) {
        this.prefObj = prefs;
        this.prefObjforCount = prefs;
        this.prefsEditor = this.prefObj.edit();
    }

    /**
     * Created lazily under the class lock; BaseApp.get() must already be non-null, which holds
     * once the application object has been constructed.
     */
    public synchronized static Preferences getIns() {
        if (pref == null)
            pref = new Preferences(PreferenceManager
                    .getDefaultSharedPreferences(BaseApp.get()));
        return pref;
    }

    public void setSessionId(String remoteCode) {
        prefsEditor.putString("SessionId", remoteCode).commit();
    }
    public String getSessionId() {
        return prefObj.getString("SessionId", "");
    }
    public void setJwtToken(String jtwToken) {
        prefsEditor.putString("JwtToken", jtwToken).commit();
    }
    public String getJwtToken() {
        return prefObj.getString("JwtToken", "");
    }
    /**
     * The app user id is stored under the key AppUserName, which the matching getter also reads.
     */
    public void setAppUserId(String appUserId) {
        prefsEditor.putString("AppUserName", appUserId).commit();
    }
    public String getAppUserId() {
        return prefObj.getString("AppUserName", "");
    }
    public void setUserName(String userName) {
        prefsEditor.putString("UserName", userName).commit();
    }
    public String getUserName() {
        return prefObj.getString("UserName", "");
    }

}
