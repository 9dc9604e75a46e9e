package com.kbeanie.imagechooser.api;

/**
 * Stand-in for image-chooser-library's ImageChooserListener (not served): told the picked image,
 * or why none came.
 */
public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);

    void onImagesChosen(ChosenImages images);
}
