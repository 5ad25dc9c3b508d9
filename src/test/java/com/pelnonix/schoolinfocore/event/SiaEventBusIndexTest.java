/*
 * Checks the subscriber index against the code: it reads the index map by reflection, expects 60
 * subscriber classes, and for each listed handler compares thread mode, priority and sticky flag
 * with its @Subscribe annotation.
 */
package com.pelnonix.schoolinfocore.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SiaEventBusIndexTest {

  @Test
  @SuppressWarnings("unchecked")
  public void everyEntryMatchesTheHandlerItNames() throws Exception {
    // Read with setAccessible and a null receiver, which works only for a static field.
    Field index = SiaEventBusIndex.class.getDeclaredField("SUBSCRIBER_INDEX");
    index.setAccessible(true);
    Map<Class<?>, SubscriberInfo> entries = (Map<Class<?>, SubscriberInfo>) index.get(null);
    // This count must be raised or lowered whenever a subscriber class joins or leaves the index.
    assertEquals(60, entries.size());

    for (SubscriberInfo info : entries.values()) {
      // Resolves each handler by name, as registering the subscriber does; throws when one is missing.
      for (SubscriberMethod subscriberMethod : info.getSubscriberMethods()) {
        Method handler = (Method) read(subscriberMethod, "method");
        Subscribe subscribe = handler.getAnnotation(Subscribe.class);
        String where = handler.toString();
        // A null annotation means the index names a method that has no @Subscribe.
        assertNotNull(where, subscribe);
        assertEquals(where, subscribe.threadMode(), read(subscriberMethod, "threadMode"));
        assertEquals(where, subscribe.priority(), read(subscriberMethod, "priority"));
        assertEquals(where, subscribe.sticky(), read(subscriberMethod, "sticky"));
      }
    }
  }

  /**
   * Reads a SubscriberMethod field by name through reflection; a renamed field throws
   * NoSuchFieldException.
   */
  private static Object read(SubscriberMethod subscriberMethod, String name) throws Exception {
    Field field = SubscriberMethod.class.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(subscriberMethod);
  }
}
