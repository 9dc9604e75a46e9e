package com.onegravity.contactpicker.contact;

/**
 * Stand-in for the contact-picker library's ContactDescription (not served): the detail shown
 * under a contact's name. The stand-in picker shows names only.
 */
public enum ContactDescription {
    ADDRESS
}
