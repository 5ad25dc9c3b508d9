/*
 * Switches the launcher icon by enabling one activity alias and disabling the previous one through
 * PackageManager, recording the enabled alias in preferences. Alias names join the application id,
 * a US or CA marker and an org id, plus a fixed default alias. changeIcon enables the new alias
 * before disabling the old, so a failed enable leaves the old one in place and falls back to
 * resetIcon. getAppIconResourceId separately maps an org id to a drawable name for in-app use.
 */
package com.pelnonix.schoolinfocore.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnonix.schoolinfocore.BuildConfig;
import com.pelnonix.schoolinfocore.event.AppIconChangedEvent;
import com.pelnonix.schoolinfocore.network.ApiClient;

public class AppIconService {

  private static final String US_ALIAS = ".UsOrg";
  private static final String CA_ALIAS = ".CaOrg";

  protected OrganizationManager organizationManager;
  protected PreferencesManager preferencesManager;
  protected Context context;

  public AppIconService(Context context) {
    this.context = context;
    this.preferencesManager = new PreferencesManager(context);
    this.organizationManager = new OrganizationManager(context);
  }

  /**
   * Returns true when the manifest declares the default alias or any alias containing a US or CA
   * marker; any exception, including a null activity list, ends in false.
   */
  public boolean canChangeIcon() {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
          PackageManager.GET_ACTIVITIES);

      String defaultAliasName = getDefaultAliasName();

      for (ActivityInfo activityInfo : packageInfo.activities) {
        if (activityInfo.name.equals(defaultAliasName)
            || activityInfo.name.contains(US_ALIAS)
            || activityInfo.name.contains(CA_ALIAS)) {
          return true;
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return false;
  }

  public void resetIcon() {
    String defaultAliasName = getDefaultAliasName();

    String activityAlias = preferencesManager.getCurrentActivityAlias();
    // The stored alias is disabled only after the default alias is enabled.
    if (!defaultAliasName.equals(activityAlias)) {
      boolean enabled = enableAlias(defaultAliasName);

      if (!enabled) {
        return;
      }

      disableAlias(activityAlias);
    }
  }

  public void changeIcon(int orgId, boolean isCanadian) {
    // The preference switch turns this method into a no-op.
    if (preferencesManager.isAppIconChangesDisabled()) {
      return;
    }

    // For example, orgId 42 with isCanadian true gives "com.sia.hendrix_es.CaOrg42".
    String aliasToEnable = getActivityAlias(orgId, isCanadian);
    String activityAlias = preferencesManager.getCurrentActivityAlias();

    // Do nothing if requested alias was already set
    if (aliasToEnable.equals(activityAlias)) {
      return;
    }

    boolean enabled = enableAlias(aliasToEnable);

    if (!enabled) {
      resetIcon();
      return;
    }

    Bus.postSticky(new AppIconChangedEvent(aliasToEnable));

    // With no stored alias, the default alias is taken as the one currently active.
    String aliasToDisable = activityAlias != null ? activityAlias : getDefaultAliasName();

    disableAlias(aliasToDisable);
  }

  public Integer getCurrentAppIconResourceId() {
    int currentOrgId = organizationManager.getCurrentOrgId();

    return getAppIconResourceId(currentOrgId);
  }

  public Integer getAppIconResourceId(int orgId) {
    if (orgId > 0) {
      String currentBaseUrl = ApiClient.CURRENT_BASE_URL;
      // The region comes from the current base URL, not from a parameter; orgId 7 on the north URL
      // gives "ic_ca_org_7".
      boolean isCanada = currentBaseUrl.contains("https://www.api-north.example");
      String prefix = isCanada ? "ca" : "us";
      String resourceName = String.format("ic_%s_org_%d", prefix, orgId);
      try {
        // getIdentifier returns 0 when no such drawable exists, so callers can get 0 as well as
        // null.
        return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  private String getActivityAlias(int orgId, boolean isCa) {
    return BuildConfig.APPLICATION_ID + (isCa ? CA_ALIAS : US_ALIAS) + orgId;
  }

  private boolean enableAlias(String activityAlias) {
    try {
      PackageManager packageManager = context.getPackageManager();
      ComponentName componentName = getComponentName(activityAlias);

      int enabledSetting = packageManager.getComponentEnabledSetting(componentName);

      // An alias that is already enabled returns true without updating the stored alias.
      if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
        return true;
      }

      // DONT_KILL_APP keeps the running process alive while the component state changes.
      packageManager.setComponentEnabledSetting(componentName,
          PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

      // The alias is stored only after the system call succeeds.
      preferencesManager.setCurrentActivityAlias(activityAlias);
    }
    catch (Exception e) {
      e.printStackTrace();

      return false;
    }

    return true;
  }

  private void disableAlias(String activityAlias) {
    try {
      PackageManager packageManager = context.getPackageManager();
      ComponentName componentName = getComponentName(activityAlias);

      int enabledSetting = packageManager.getComponentEnabledSetting(componentName);

      // Skips the system call when the alias is already disabled.
      if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
        return;
      }

      packageManager.setComponentEnabledSetting(componentName,
          PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private ComponentName getComponentName(String activityAlias) {
    return new ComponentName(BuildConfig.APPLICATION_ID, activityAlias);
  }

  private String getDefaultAliasName() {
    return BuildConfig.APPLICATION_ID + ".Default";
  }
}
