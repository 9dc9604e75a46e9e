package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' DialogAction (see MaterialDialog): the button a callback is for.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
