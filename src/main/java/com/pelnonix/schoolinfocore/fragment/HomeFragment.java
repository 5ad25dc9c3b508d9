package com.pelnonix.schoolinfocore.fragment;

import android.app.Fragment;

import com.pelnonix.schoolinfocore.event.AppIconChangedEvent;
import com.pelnonix.schoolinfocore.event.ContentRefreshCompletedEvent;
import com.pelnonix.schoolinfocore.event.ContentUpToDateEvent;
import com.pelnonix.schoolinfocore.event.NavigationDrawerOpenedEvent;
import com.pelnonix.schoolinfocore.event.NewsfeedSlidesChangedEvent;
import com.pelnonix.schoolinfocore.event.NoHomeHeaderAvailableEvent;
import com.pelnonix.schoolinfocore.event.content.AbDaysChangedEvent;
import com.pelnonix.schoolinfocore.event.content.NewsChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment {

  @Subscribe
  public void onAbDaysChanged(AbDaysChangedEvent event) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
  public void onAppIconChanged(AppIconChangedEvent event) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onNavigationDrawerOpened(NavigationDrawerOpenedEvent event) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onContentRefreshCompleted(ContentRefreshCompletedEvent event) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onContentUpToDate(ContentUpToDateEvent event) {
  }

  @Subscribe
  public void onNoHomeHeaderAvailable(NoHomeHeaderAvailableEvent event) {
  }

  @Subscribe
  public void onNewsfeedSlidesChanged(NewsfeedSlidesChangedEvent event) {
  }

  @Subscribe
  public void onNewsChanged(NewsChangedEvent event) {
  }
}
