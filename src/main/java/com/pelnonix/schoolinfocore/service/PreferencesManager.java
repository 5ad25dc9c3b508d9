/*
 * Stores the launcher alias, the flag that disables icon changes and the current organization id
 * in one private SharedPreferences file named after the application id.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnonix.schoolinfocore.BuildConfig;

public class PreferencesManager {

  private static final String CURRENT_ACTIVITY_ALIAS = "current_activity_alias";
  private static final String APP_ICON_CHANGES_DISABLED = "app_icon_changes_disabled";
  private static final String CURRENT_ORG_ID = "current_org_id";

  private final SharedPreferences preferences;

  public PreferencesManager(Context context) {
    // Context.getSharedPreferences returns one shared instance per name within the process, so
    // separate managers read each other's writes.
    preferences = context.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE);
  }

  public String getCurrentActivityAlias() {
    // Null until an alias is first stored.
    return preferences.getString(CURRENT_ACTIVITY_ALIAS, null);
  }

  public void setCurrentActivityAlias(String activityAlias) {
    // apply() updates memory at once and writes to disk later, so a read right after already sees
    // the value.
    preferences.edit().putString(CURRENT_ACTIVITY_ALIAS, activityAlias).apply();
  }

  public boolean isAppIconChangesDisabled() {
    return preferences.getBoolean(APP_ICON_CHANGES_DISABLED, false);
  }

  public void setAppIconChangesDisabled(boolean disabled) {
    preferences.edit().putBoolean(APP_ICON_CHANGES_DISABLED, disabled).apply();
  }

  public int getCurrentOrgId() {
    return preferences.getInt(CURRENT_ORG_ID, 0);
  }

  public void setCurrentOrgId(int orgId) {
    preferences.edit().putInt(CURRENT_ORG_ID, orgId).apply();
  }
}
