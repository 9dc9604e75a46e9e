package com.kbeanie.imagechooser.api;

/**
 * Stand-in for image-chooser-library's ChosenImage (not served): the path of a picked image file.
 */
public class ChosenImage {

    private final String filePathOriginal;

    ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
