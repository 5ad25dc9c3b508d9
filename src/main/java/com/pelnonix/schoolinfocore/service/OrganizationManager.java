/*
 * Reads and stores the current organization id through PreferencesManager, so every instance sees
 * the same value.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.Context;

public class OrganizationManager {

  private final PreferencesManager preferencesManager;

  public OrganizationManager(Context context) {
    preferencesManager = new PreferencesManager(context);
  }

  /**
   * Returns 0 while no id has ever been stored.
   */
  public int getCurrentOrgId() {
    return preferencesManager.getCurrentOrgId();
  }

  public void setCurrentOrgId(int orgId) {
    preferencesManager.setCurrentOrgId(orgId);
  }
}
