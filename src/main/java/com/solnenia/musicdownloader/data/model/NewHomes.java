/*
 * An immutable holder for one home tile's title, set once in the constructor.
 */
package com.solnenia.musicdownloader.data.model;

/**
 * One tile of the local home: its title names the screen it opens.
 */
public class NewHomes {

    private final String title;

    public NewHomes(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
