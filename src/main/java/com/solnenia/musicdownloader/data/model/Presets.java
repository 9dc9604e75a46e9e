/*
 * The state of one preset chip. The name is fixed at construction, while selected can be flipped
 * with setSelected when the user picks another preset.
 */
package com.solnenia.musicdownloader.data.model;

/**
 * One equalizer preset as the preset chips show it: its name and whether it is the one in use.
 */
public class Presets {

    private final String name;
    private boolean selected;

    public Presets(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
