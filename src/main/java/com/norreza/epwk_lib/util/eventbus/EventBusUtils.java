/*
 * Wraps the default EventBus so that registering an object twice, or unregistering one that is not
 * registered, does nothing instead of the bus throwing or logging a warning.
 */
package com.norreza.epwk_lib.util.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers and posts {@link EventBusEvent}s on the default EventBus.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(EventBusEvent event) {
        // Goes to every registered subscriber method that accepts EventBusEvent, whatever its data
        // type.
        EventBus.getDefault().post(event);
    }
}
