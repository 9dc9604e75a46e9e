package com.onegravity.contactpicker.picture;

/**
 * Stand-in for the contact-picker library's ContactPictureType (not served). The stand-in picker
 * shows no pictures.
 */
public enum ContactPictureType {
    ROUND
}
