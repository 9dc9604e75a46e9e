package com.onegravity.contactpicker.contact;

/**
 * Stand-in for the contact-picker library's ContactSortOrder (not served). The stand-in picker
 * sorts by display name whatever is asked.
 */
public enum ContactSortOrder {
    FIRST_NAME, AUTOMATIC
}
