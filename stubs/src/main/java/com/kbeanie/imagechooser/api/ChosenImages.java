package com.kbeanie.imagechooser.api;

/**
 * Stand-in for image-chooser-library's ChosenImages (not served): several picked images. This
 * stand-in picks one image at a time, so it never hands one on.
 */
public class ChosenImages {

    private ChosenImages() {
    }
}
