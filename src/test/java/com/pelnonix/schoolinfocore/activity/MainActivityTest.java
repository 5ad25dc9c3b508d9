/*
 * Checks under Robolectric that the icon on the home screen follows an icon change to organization
 * 42, both in an activity already running and in one started after the change.
 */
package com.pelnonix.schoolinfocore.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.pelnonix.schoolinfocore.BuildConfig;
import com.pelnonix.schoolinfocore.R;
import com.pelnonix.schoolinfocore.service.AppIconService;
import com.pelnonix.schoolinfocore.service.OrganizationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void launcherOpensTheHomeScreenThatFollowsTheIconChange() {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The launcher resolves to the default alias, not to MainActivity itself.
    assertEquals(BuildConfig.APPLICATION_ID + ".Default", launch.getComponent().getClassName());

    try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
      assertEquals(R.drawable.ic_launcher, shownIcon(controller.get()));

      // The running activity must pick up the new icon without being rebuilt.
      changeIconToOrg42();
      assertEquals(R.drawable.ic_us_org_42, shownIcon(controller.get()));
    }
  }

  @Test
  public void homeScreenStartedAfterTheChangeShowsTheNewIcon() {
    changeIconToOrg42();

    try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
      assertEquals(R.drawable.ic_us_org_42, shownIcon(controller.get()));
    }
  }

  /**
   * Stores organization 42 first and then switches the launcher alias; false selects the US
   * variant, as AppIconServiceTest shows.
   */
  private void changeIconToOrg42() {
    new OrganizationManager(context).setCurrentOrgId(42);
    new AppIconService(context).changeIcon(42, false);
  }

  private static int shownIcon(MainActivity activity) {
    // Assumes the fragment in the content container has an ImageView as its root view; the cast
    // fails otherwise.
    ImageView appIcon = (ImageView) activity.getFragmentManager().findFragmentById(android.R.id.content).getView();
    // Compares drawables by the resource id they were created from.
    return shadowOf(appIcon.getDrawable()).getCreatedFromResId();
  }
}
