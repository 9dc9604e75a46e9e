package com.onegravity.contactpicker.contact;

import java.io.Serializable;

/**
 * Stand-in for the contact-picker library's Contact (not served): one contact of the phone, as
 * the picker hands it back.
 */
public interface Contact extends Serializable {

    /** The contact's ContactsContract.Contacts._ID. */
    long getId();
}
