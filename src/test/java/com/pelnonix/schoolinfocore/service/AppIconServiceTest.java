/*
 * Drives AppIconService under Robolectric. Tests switch launcher aliases through PackageManager
 * and read their states back, check the alias kept in PreferencesManager and the sticky event on
 * the bus, and check which icon resource comes from the organization id and the API base URL. The
 * base URL is a static field, so it is restored after each test.
 */
package com.pelnonix.schoolinfocore.service;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.pelnonix.schoolinfocore.BuildConfig;
import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.event.AppIconChangedEvent;
import com.pelnonix.schoolinfocore.network.ApiClient;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIconServiceTest {

  private static final String DEFAULT_ALIAS = BuildConfig.APPLICATION_ID + ".Default";
  private static final String US_ALIAS = BuildConfig.APPLICATION_ID + ".UsOrg42";
  private static final String CA_ALIAS = BuildConfig.APPLICATION_ID + ".CaOrg42";
  /**
   * Captured when the class loads, before any test changes the field, so restoreBaseUrl can put it
   * back.
   */
  private static final String US_BASE_URL = ApiClient.CURRENT_BASE_URL;

  private final Context context = RuntimeEnvironment.getApplication();
  private final PreferencesManager preferencesManager = new PreferencesManager(context);
  private final AppIconService service = new AppIconService(context);

  @After
  public void restoreBaseUrl() {
    ApiClient.CURRENT_BASE_URL = US_BASE_URL;
  }

  @Test
  public void canChangeIconOnlyWhileAnAliasIsDeclaredAndEnabled() {
    // Holds before any change, while the default alias still has its manifest state.
    assertTrue(service.canChangeIcon());

    context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, DEFAULT_ALIAS),
        COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    assertFalse(service.canChangeIcon());
  }

  @Test
  public void changeIconSwitchesFromTheDefaultToUsThenToCanada() {
    // false picks the US alias, which is enabled while the previous one, here the default alias,
    // is disabled.
    service.changeIcon(42, false);
    assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(US_ALIAS));
    assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(DEFAULT_ALIAS));
    assertEquals(US_ALIAS, preferencesManager.getCurrentActivityAlias());

    service.changeIcon(42, true);
    assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(CA_ALIAS));
    assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(US_ALIAS));
    assertEquals(CA_ALIAS, preferencesManager.getCurrentActivityAlias());

    // Registering a sticky subscriber delivers the last posted AppIconChangedEvent at once on this
    // thread, so the field is set before unregister runs.
    StickyIconListener listener = new StickyIconListener();
    Bus.register(listener);
    Bus.unregister(listener);
    assertEquals(CA_ALIAS, listener.event.getActivityAlias());
  }

  @Test
  public void changeIconLeavesTheCurrentAliasAndTheDisabledPreferenceAlone() {
    // With changes disabled, changeIcon leaves the alias in its default state and stores no alias.
    preferencesManager.setAppIconChangesDisabled(true);
    service.changeIcon(42, false);
    assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, state(US_ALIAS));
    assertNull(preferencesManager.getCurrentActivityAlias());

    preferencesManager.setAppIconChangesDisabled(false);
    service.changeIcon(42, false);
    // A second identical call must keep the alias enabled rather than toggle it.
    service.changeIcon(42, false);
    assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(US_ALIAS));
  }

  @Test
  public void resetIconEnablesTheDefaultAndDisablesTheStoredAlias() {
    service.changeIcon(42, true);
    // Starts from the Canada alias, so the reset has a non-default alias to turn off.
    service.resetIcon();

    assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(DEFAULT_ALIAS));
    assertEquals(COMPONENT_ENABLED_STATE_DISABLED, state(CA_ALIAS));
    assertEquals(DEFAULT_ALIAS, preferencesManager.getCurrentActivityAlias());
  }

  @Test
  public void appIconResourceIdFollowsTheHostAndTheOrganization() {
    new OrganizationManager(context).setCurrentOrgId(42);
    // getCurrentAppIconResourceId reads the organization id stored on the line above.
    assertEquals(Integer.valueOf(R.drawable.ic_us_org_42), service.getCurrentAppIconResourceId());

    // Under this host the same organization maps to its Canada icon.
    ApiClient.CURRENT_BASE_URL = "https://www.api-north.example/";
    assertEquals(Integer.valueOf(R.drawable.ic_ca_org_42), service.getAppIconResourceId(42));
    // An organization without an icon gives 0, while organization 0, the unset default, gives
    // null.
    assertEquals(Integer.valueOf(0), service.getAppIconResourceId(7));
    assertNull(service.getAppIconResourceId(0));
  }

  private int state(String alias) {
    // Returns COMPONENT_ENABLED_STATE_DEFAULT for an alias whose state was never changed.
    return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, alias));
  }

  /**
   * Public, with a public handler, as EventBus needs in order to find and call it by reflection.
   */
  public static class StickyIconListener {

    AppIconChangedEvent event;

    @Subscribe(sticky = true)
    public void onAppIconChanged(AppIconChangedEvent event) {
      this.event = event;
    }
  }
}
