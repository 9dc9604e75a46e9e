/*
 * A selectable search item that also yields the picked contacts behind it.
 */
package app.contact.event;

import java.util.Collection;

import app.search.SelectableItem;

public interface ContactSelection extends SelectableItem {
    Collection<com.onegravity.contactpicker.contact.Contact> getContacts();
}
