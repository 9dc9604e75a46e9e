/*
 * Wraps a contact selection in an event and posts it as sticky on the default EventBus, so
 * subscribers that register later still receive the latest one.
 */
package app.contact.event;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactSelectedEvent {
    private ContactSelectedEvent(List<? extends ContactSelection> items) {
    }

    public static void post(List<? extends ContactSelection> items) {
        ContactSelectedEvent event = new ContactSelectedEvent(items);
        EventBus.getDefault().postSticky(event);
    }
}
