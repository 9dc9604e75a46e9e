package com.onegravity.contactpicker.contact;

/**
 * Stand-in for the contact-picker library's Contact (not served): one contact of the phone.
 */
public interface Contact {
}
