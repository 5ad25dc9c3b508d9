package com.pelnonix.schoolinfocore.service;

import com.pelnonix.schoolinfocore.event.SiaEventBusIndex;

import org.greenrobot.eventbus.EventBus;

/**
 * The one event bus of the app; subscribers are resolved through {@link SiaEventBusIndex}.
 */
public class Bus {

  /**
   * Built once. The index must match each subscriber's handlers, as SiaEventBusIndexTest checks.
   */
  private static final EventBus EVENT_BUS = EventBus.builder().addIndex(new SiaEventBusIndex()).build();

  public static void register(Object subscriber) {
    EVENT_BUS.register(subscriber);
  }

  public static void unregister(Object subscriber) {
    EVENT_BUS.unregister(subscriber);
  }

  /**
   * Later sticky subscribers receive it as they register.
   */
  public static void postSticky(Object event) {
    EVENT_BUS.postSticky(event);
  }
}
